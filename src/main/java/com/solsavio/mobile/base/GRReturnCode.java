package com.solsavio.mobile.base;

/**
 * 功能描述:接口回调返回码
 * 
 */
public final class GRReturnCode {
	/**
	 * 接口回调成功
	 */
	public static final int GR_COM_PLATFORM_SUCCESS = 0;
	/**
	 * 接口回调失败，用户手动取消
	 */
	public static final int GR_COM_PLATFORM_ERROR_CANCELL = -1;
	/**
	 * 接口回调失败，未知错误
	 */
	public static final int GR_COM_PLATFORM_ERROR_UNKNOWN = -2;
	/**
	 * 接口回调失败，网络错误
	 */
	public static final int GR_COM_PLATFORM_ERROR_NETWORK_FAIL = -3;
	/**
	 * 与服务器交互时，未能获取返回码
	 */
	public static final int GR_COM_PLATFORM_ERROR_SERVER_MSG = -4;
	/**
	 * 传入参数错误
	 */
	public static final int GR_COM_PLATFORM_ERROR_PARAM = -5;
	/**
	 * 支付失败
	 */
	public static final int GR_COM_PLATFORM_ERROR_PAY_FAIL = -150;
	/**
	 * 支付取消
	 */
	public static final int GR_COM_PLATFORM_ERROR_PAY_CANCEL = -152;
	/**
	 * 订单已经提交，支付结果未知
	 */
	public static final int GR_COM_PLATFORM_PAY_ORDER_SUBMITTED = -151;
	/**
	 * 登录失败
	 */
	public static final int GR_COM_PLATFORM_ERROR_LOGIN_FAIL = -100;
	/**
	 * 没有登录
	 */
	public static final int GR_COM_PLATFORM_ERROR_NOT_LOGIN = -181;

	/**
	 * 自动更新无新版本
	 */
	public static final int GR_UPDATESTATUS_NONE = -200;
	/**
	 * 自动更新sdcard不存在
	 */
	public static final int GR_UPDATESTATUS_UNMOUNTED_SDCARD = -201;
	/**
	 * 用户取消更新
	 */
	public static final int GR_UPDATESTATUS_CANCEL_UPDATE = -202;

	/**
	 * 自动更新检测失败
	 */
	public static final int GR_UPDATESTATUS_CHECK_FAILURE = -203;

	/**
	 * 自动更新强制更新
	 */
	public static final int GR_UPDATESTATUS_FORCES_LOADING = -204;

	/**
	 * 自动更新推荐更新
	 */
	public static final int GR_UPDATESTATUS_RECOMMEND_LOADING = -205;
	
	/**
	 * 帐号注销失败
	 */
	public static final int GR_LOGOUT_ACCOUNT_FAIL = -250;
	
	/**
	 * 注册失败
	 */
	public static final int GR_REGISTER_FAIL = -260;
	
	/**
	 * 权限拒绝请求
	 */
	public static final int GR_REQUEST_PERMISSIONS_GRANTED = -270;
	
	
}
