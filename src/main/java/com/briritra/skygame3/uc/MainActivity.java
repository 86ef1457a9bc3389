/*
 * Connects a Unity game to the UC game SDK. The U3d* methods store their arguments in unity_data
 * and post Runnables to the main looper, which read those values back and call UCGameSDK. Results
 * go back to Unity through UnityPlayer.UnitySendMessage, sent to the object named by
 * UnityMsgObjName with a method name and a code or "flag|text" string. Init reads CpId and GameId
 * from the map, so both must be set before U3dNdInitSDK, and the debug mode should be set first
 * too. IsLogined is set by the login callback and cleared by logout. Other helpers cover network
 * and version queries, update checks, web pages and a low-memory warning at startup.
 */
package com.briritra.skygame3.uc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.example.urltest.WebPageActivity;
import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity {

	//application info
	public static String PfName = "uc";
	/**
	 * Minimum available memory in megabytes. onCreate passes it to ReadMemory, which warns when
	 * free memory is at or below it.
	 */
	public static float  MinMemNeed = 80.0f;
	
	
	GameParamInfo appInfo;
	/**
	 * Set true only by a successful login callback and set false by U3dNdLogout. The -600 login
	 * branch reads it to decide whether to report a cancel.
	 */
	private boolean IsLogined = false;

	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call from this class.
	 */
	String UnityMsgObjName = "MyMsgObj";

	Context ctx = null;
	
	boolean IsDebugMode = false;
	/**
	 * Given both to GameParamInfo at init and to PaymentInfo at pay time. U3dNdSetDebugMode
	 * switches it together with IsDebugMode, so call that before U3dNdInitSDK if both should apply
	 * at init.
	 */
	int UCServerId = 2177;

	public static String GameMainUrl = "sgapk";
	
	/**
	 * Written by the calling thread and read later inside posted Runnables, so a task sees
	 * whatever the key holds when it runs, not when it was posted. Two quick calls of the same
	 * method can both use the second value.
	 */
	HashMap<String,String> unity_data;
	
	//从unity传来的数据用map保存，在UI线程的任务中读取

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;
		
		appInfo = new GameParamInfo();
		
		unity_data = new HashMap<String,String>();
		
		ReadMemory read_mem = new ReadMemory();
		read_mem.CheckMemoryState(this,MinMemNeed);

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Paired with the TCAgent.onPause call in onPause so each foreground period is bracketed.
		TCAgent.onResume(this);
		
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		TCAgent.onPause(this);
		
		
		
	}
	
	@Override
	protected void onDestroy() {
		//删除悬浮按钮
	    try {
	    	// Any failure is swallowed so super.onDestroy below still runs, including when no
	    	// float button was ever created.
	    	UCGameSDK.defaultSDK().destoryFloatButton(this);

        } catch (Exception e) {
        	
        	
        }
		super.onDestroy();
		
	}

	void U3dNdSetCpId(int CpId)
	{
		this.unity_data.put("CpId", Integer.toString(CpId));
	}
	
	void U3dNdSetGameId(String GameId)
	{
		this.unity_data.put("GameId", GameId);
	}

	
	/**
	 * Any nonzero flag selects debug mode with server 250, and 0 restores 2177 with debug off.
	 */
	void U3dNdSetDebugMode(int nFlag)
	{
		if(nFlag == 0)
		{
			this.UCServerId = 2177;
			this.IsDebugMode = false;
		}
		else
		{
			this.UCServerId = 250;
			this.IsDebugMode = true;
		}
		
	}
	
	void U3dNdInitSDK()
	{
		// 在线程中提交执行事务
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				//	初始化SDK工作
				try {
					
					// Shown before the parameters are read, so it appears even when init is then
					// skipped.
					Toast.makeText(ctx, "UC初始化中,请耐心等待", Toast.LENGTH_LONG).show();
					
					// If CpId or GameId was never put, get returns null and parseInt throws. The
					// catch below prints it, initSDK is never called, and Unity gets no init
					// message.
					appInfo.setCpId(Integer.parseInt(unity_data.get("CpId")));
					appInfo.setGameId(Integer.parseInt(unity_data.get("GameId")));
					
					appInfo.setServerId(UCServerId);
					
					appInfo.setFeatureSwitch(new FeatureSwitch(true, true));

					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
					
					UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET); 
					
					// IsDebugMode is passed as the third argument. Only codes -100 and 0 are
					// forwarded, as "Failed" and "Done", and any other code is ignored.
					UCGameSDK.defaultSDK().initSDK(ctx, UCLogLevel.DEBUG, IsDebugMode, appInfo, new UCCallbackListener<String>() {

							@Override
							public void callback(int code, String msg) {
									switch(code){
										case -100: //初始化失败
											UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdInitSDK", "Failed");
											break;
										case 0: //初始化成功
											UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdInitSDK", "Done");
										break;
										default:
										break;
									}
								}});
				} 
				catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
					catch (Exception e) {

						e.printStackTrace();
				}
			}
		});
	}

	
	

	void U3dNdSetScreenOrientation(int orientation)
	{
		this.unity_data.put("Orientation", Integer.toString(orientation));
		// 在线程中提交执行事务
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				
				// Reads the value put by the enclosing call: 0 gives portrait, while 1 or any
				// other number gives landscape.
				int OrientationType =Integer.parseInt(unity_data.get("Orientation"));
				
				switch(OrientationType)
				{
				case 0:
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
					
					break;
				case 1:
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
					
					break;
				default:
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
					break;
					
				}

			}
		});
		
	}
	
	boolean U3dNdIsLogined()
	{
		return this.IsLogined;
	}
	
	void U3dNdLogin(int nFlag)
	{
		// 在线程中提交执行事务
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				//联合SDK登陆:
				try {
					UCGameSDK.defaultSDK().login(MainActivity.this, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							// On success the float button is scheduled on the UI thread, IsLogined
							// is set, and then Unity gets "true|Succeed". The three checks are
							// separate ifs, but one code matches at most one of them.
							if(code==0){
								//登陆成功，显示悬浮按钮并通知unity
								ucSdkFloatButton();
								
								IsLogined = true;
								
								UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdLogin", "true|Succeed"); 
								
								

							}
							
							 if(code==-600){
									// A closed login view after an earlier success is not
									// reported, so "false|Cancel" is sent only while no user is
									// logged in.
									if(!U3dNdIsLogined())
									{
										//登陆界面关闭，通知unity取消
										UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdLogin", "false|Cancel"); 
									}
							 }
							
							 
							 if(code==-10){
								 //登陆错误
								 UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdLogin", "false|Error"); 
							 }
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	
	private void ucSdkExit() {

		UCGameSDK.defaultSDK().exitSDK();
	}
	
	void ApplicationQuit()
	{
		ucSdkExit();
		
		finish();
		
	}

	/**
	 * 悬浮按钮
	 */
	private void ucSdkFloatButton() {
		// Creation and display run on the UI thread whichever thread calls this.
		this.runOnUiThread(new Runnable() {

			@Override

			public void run() {
				try {
	                //创建并显示悬浮按钮
					UCGameSDK.defaultSDK().createFloatButton(MainActivity.this, new UCCallbackListener<String>() {
						
						@Override
						public void callback(int statuscode, String data) {
                            //悬浮按钮回调，不做处理
						}
					});
					// The button must be created before it can be shown. A create failure jumps to
					// the catch and skips this call.
					UCGameSDK.defaultSDK().showFloatButton(MainActivity.this, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	void U3dNdLogout(int nFlag)
	{
		// Cleared before the SDK call, so U3dNdIsLogined reports false even if logout throws.
		this.IsLogined = false;
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {

		}
	}
	
	String U3dNdGetUin()
	{
		// The uin is the SDK session id. The nickname below is a fixed string.
		return UCGameSDK.defaultSDK().getSid();
	}
	
	String U3dNdGetNickname()
	{
		return "UC用户";
		
	}
	
	
	///进入用户中心
	void U3dNdEnterPlatform(int nFlag)
	{
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				try {
					
					UCGameSDK.defaultSDK().enterUserCenter(ctx, new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {
							switch (statuscode) {
							case 0:
							
								// All three outcomes go to the same Unity method: "1" for success,
								// "2" for not initialized, "3" for not logged in. Other codes send
								// nothing.
								UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdExitPlatform", "1");
								/**
								 * 进入用户中心成功
								 */
								break;
							case -10:
								
								UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdExitPlatform", "2");
								
								/**
								 * 未初始化，请调用初始化接口，然后再进入用户中心
								 */
								break;
							case -11:
								
								UnityPlayer.UnitySendMessage(UnityMsgObjName, "anroid_91_U3dNdExitPlatform", "3");
								/**
								 * 用户未登录，请先登录，然后再进入用户中心
								 */
								break;

							default:
								break;
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	
	void U3dNdCheckUpdate(String download_url)
	{
		
		this.unity_data.put("download_url", download_url); 
		//在线程中提交执行事务
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				
		        // A new UpdateManager is built on each call and given the stored URL before it
		        // checks for an update.
		        UpdateManager mUpdateManager = new UpdateManager(MainActivity.this);
		        mUpdateManager.SetApkUrl(unity_data.get("download_url"));
		        mUpdateManager.checkUpdateInfo();
		        
			}
		});
		
		
	}
	
	
	void U3dNdUniPayAsyn(String cooOrderSerial, String productId, String productName, double productPrice, double productOriginalPrice, int productCount, String payDescription, String CustomInfo)
	{
		//UC SDK付费
		this.unity_data.put("CustomInfo", CustomInfo);
		
		// Count times price goes through a double's string into a float. For example, 3 × 2.5
		// gives "7.5" and then 7.5f, which is stored as text and parsed again in the task. The
		// product id, name, original price and description are not used.
		float total_amount = Float.parseFloat(Double.toString(productCount * productPrice));
		
		this.unity_data.put("total_amount", Float.toString(total_amount));
		
		// 在线程中提交执行事务
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				
				PaymentInfo paymentInfo=new PaymentInfo();
		        // Role id, role name and grade are fixed values, not caller input.
		        paymentInfo.setRoleId("1");
		        paymentInfo.setRoleName("");
		        paymentInfo.setGrade("1");
		        String  custom_info = unity_data.get("CustomInfo");
		        
		        paymentInfo.setCustomInfo(custom_info);
		        paymentInfo.setServerId(UCServerId);
                paymentInfo.setAmount(Float.parseFloat(unity_data.get("total_amount")));
                try {
                	UCGameSDK.defaultSDK().pay(ctx, paymentInfo, new UCCallbackListener<OrderInfo>() {
						
						@Override
						public void callback(int statuscode, OrderInfo orderInfo) {
							StringBuilder lines = new StringBuilder();
                            switch (statuscode) {
                                case -10:
                                    lines.append("UCGameSDK调用支付接口失败，未初始化\n");
                                    // Code 0 with a non-null order sends "0|Succeed", and -10,
                                    // -500 or any other code sends a "1|..." result. Code 0 with a
                                    // null order sends nothing.
                                    UnityPlayer.UnitySendMessage(UnityMsgObjName,"kNdCPBuyResultNotification","1|Not Init");
                                    break;
                                case -500:
                                    lines.append("UCGameSDK支付界面退出\n");
       
                                    UnityPlayer.UnitySendMessage(UnityMsgObjName,"kNdCPBuyResultNotification","1|Cancled");
                                    break;
                                case 0:
                                    if (orderInfo != null) {
                                        lines.append(orderInfo.getOrderAmount()).append(",").append(orderInfo.getOrderId())
                                                .append(",").append(orderInfo.getPayWay());
                                        
                                        UnityPlayer.UnitySendMessage(UnityMsgObjName,"kNdCPBuyResultNotification","0|Succeed");
                                    }
                                    break;
                                default:
                                	
                                    UnityPlayer.UnitySendMessage(UnityMsgObjName,"kNdCPBuyResultNotification","1|Unknown");
                                    break;
                            }
						}
					});
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		});
		
		
		
	}
	
	
	void U3dNdSwitchAccount()
	{
		// Logout runs at once and clears IsLogined, but login is only posted. A cancel in the new
		// login is therefore reported to Unity.
		U3dNdLogout(0);
		U3dNdLogin(0);
	}
	
	
	boolean  U3dconnectedToNetwork()
	{
		  ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo network = cm.getActiveNetworkInfo();
	      // Only the presence of an active network is tested: a non-null NetworkInfo gives true.
	      if(network != null)
	      {
	    	  return true;
	      }
	      else
	      {
	    	  return false;
	      }
		
	}
	
	
	String U3dGetVersionName()
	{
		// Stays an empty string when the package lookup throws.
		String _result = "";
		
		try {        
			_result = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();        
		} 
		
		return _result;
		
	}
	
	String U3dGetPfName()
	{
		return PfName;
		
	}
	
	
	
	public void openUrl(String _url)
	{
		// The URL is handed over through a static field of WebPageActivity, set before the
		// explicit intent starts that activity.
		WebPageActivity.WebUrl=_url;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(MainActivity.this, WebPageActivity.class));
		MainActivity.this.startActivity(intent);
	}
	
	
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
		
	}

	
	public String U3dGetMainUrl()
	{
		
		return GameMainUrl;
		
	}
	
}
