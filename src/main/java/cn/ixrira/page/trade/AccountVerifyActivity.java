package cn.ixrira.page.trade;

/**
 * The page a login opened for the bank-transfer function (key_funcid 20006) leads to, once the
 * account is verified by logging in: the bank-securities transfer menu, as TradeModule opens it for
 * 20006 when an account is already logged in. It is a page (opened with a PageNavigator), not an
 * Android Activity; it reads key_logintype like the menu.
 */
public class AccountVerifyActivity extends TradeMenuPage {
}
