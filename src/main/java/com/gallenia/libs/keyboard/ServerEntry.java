/*
 * Holds one server's name, address, token and label, with the address split into host and port.
 * Equality and the hash code use address, name and token only, so entries that differ just in
 * label compare equal.
 */
package com.gallenia.libs.keyboard;

import java.util.Objects;

public class ServerEntry {
	private int version = 1;
	private String host = "";
	private int port = 0;
	private String name = "";
	private String label = "";
	private String address = "";
	
	private String token = "";

	public ServerEntry() {

	}

	public ServerEntry(String name, String address, String token, String label) {
		this.name = name;
		this.address = address;
		this.label = label;
		this.token = token;
		
		// address is expected as "host:port"
		String split_pattern = ":";
		// A value without a colon leaves one element, so reading index 1 throws
		// ArrayIndexOutOfBoundsException; a non-numeric port throws NumberFormatException.
		String[] str_arr = address.split(split_pattern);
		this.host = str_arr[0];
		this.port = Integer.parseInt(str_arr[1]);
		
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}	

	public String getToken() {
		return token;
	}	

	@Override
	public int hashCode() {
		return Objects.hash(address, name, token);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else
		if (o instanceof ServerEntry) {
			return this.address.equals(((ServerEntry) o).address) &&
			       this.name.equals(((ServerEntry) o).name) &&
			       this.token.equals(((ServerEntry) o).token);
		} else {
			return false;
		}		
	}

}
