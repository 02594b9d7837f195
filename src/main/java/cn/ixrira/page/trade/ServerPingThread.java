/*
 * Measures one host's latency off the UI thread and stores it in the page's latencyMap keyed by
 * host. It then sends a latencyWhat message to the page's handler.
 */
package cn.ixrira.page.trade;

import android.os.Message;

import cn.ixrira.data.ServerManager;

class ServerPingThread extends Thread{
    private String host = null;
    
    public ServerPingThread(TradeLoginPage page, String host){
        super();
        this.page = page;
        this.host = host;
    }
    @Override
    public void run(){
        long latency = ServerManager.nettest(host);
        page.latencyMap.put(host, latency);
        
        // The message carries only its what code; the latency itself travels through latencyMap.
        Message message = new Message();
        message.what = page.latencyWhat;
        page.latencyHandler.sendMessage(message);
    }
	final TradeLoginPage page;
}
