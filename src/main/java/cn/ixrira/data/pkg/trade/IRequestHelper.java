package cn.ixrira.data.pkg.trade;

/**
 * Told of every trade request on the main thread (TradeManager's handler): start, failure with
 * the network error code, a reply that could not be decoded, success with the function id and
 * the proxy of a business call (null for other packets), and finish.
 */
public interface IRequestHelper {

	void onRequestStart();

	void onRequestFail(int code, String msg);

	void onDecodeFail(String msg);

	void onRequestSuccess(short funcId, IPackageProxy proxy);

	void onRequestFinish();
}
