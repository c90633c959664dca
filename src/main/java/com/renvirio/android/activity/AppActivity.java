/*
 * Connects a cocos2d-x game activity to its ad, analytics, cross-promotion and notification
 * libraries, and answers the game's GameBaseHandlerInterface calls by forwarding them to
 * ADSupport, NativeAdApi, MeltenoGameShow and DDJni. init, which onCreate here does not call,
 * checks for OpenGL ES 2.0, starts the analytics and promotion services, inflates the layout,
 * wires the GL view and installs listeners whose callbacks pause or resume banner, native and
 * stickee ads and report video outcomes back through DDJni. The lifecycle methods pass each
 * activity event on to ADSupport and NativeAdApi and keep prevTime and isFirstLaunch, which decide
 * when a cross-promotion alert appears. The willShowRewardInterstitial flag is shared by three
 * interstitial dismiss paths and the video callbacks.
 */
package com.renvirio.android.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.dralerix.melteno.template.AppConfig;
import com.dralerix.melteno.template.DDAnalytics;
import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.GameBaseHandlerInterface;
import com.dralerix.melteno.template.PubShareService;
import com.dralerix.melteno.template.SHNotification;
import com.dralerix.melteno.template.SHUtil;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.FGAppAlertItem;
import com.degoo.diguogameshow.FGHelper;
import com.degoo.diguogameshow.FGOnDeviceIdsRead;
import com.melteno.nativeadscreen.NativeAdApi;
import com.flurry.android.FlurryAgent;
import com.funkidsgame.android.footsurgery.R;
import com.g6677.game.spread.SpreadBanner;
import com.g6677.spread.SpreadApi;
import com.g6677.spread.SpreadApiDataSource;
import com.g6677.spread.SpreadApiDelegate;
import com.g6677.spread.data.NormalAlertDO;
import com.g6677.spread.util.AppExceptionHandler;
import com.g6677.spread.util.SpreadUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tinypiece.android.common.app.FAppUtil;
import com.tinypiece.android.common.support.ADSupport;
import com.tinypiece.android.common.support.ADSupportListener;
import com.tinypiece.android.common.support.FileSupport;
import com.tinypiece.android.common.support.UISupport;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public abstract class AppActivity extends Cocos2dxActivity  implements GameBaseHandlerInterface
{
    protected static final String Flurry_CatalogIntentName = ".Flurry";
    /**
     * Meta-data keys read through FAppUtil.getMetaData in init; the Flurry value serves as both
     * the init id and the session id.
     */
    protected static final String Flurry_ID_META_DATA_KEY = "FLURRY_ID";
    protected static final String TalkingData_APPID_META_DATA_KEY = "TalkingData_APPID";
    protected static final String TalkingData_CHANNELID_META_DATA_KEY = "TalkingData_ChannelID";
    
    
    /**
     * Set from getPackageName() in init and left empty until then.
     */
    public static String Package_Name = "";
    public static final int REQUEST_SELECT_PHOTO = 1;
    private static final List<String> PERMISSIONS = Arrays.asList(new String[]{"publish_actions"});
    /**
     * After init this is the same view as the inherited mGLSurfaceView.
     */
    protected Cocos2dxGLSurfaceView mGLView;

	protected boolean isPlayingMiniGame = false;
    /**
     * Set by the game through setWillShowRewardInterstitial before an interstitial that should pay
     * a reward. The interstitial dismiss callbacks clear it and call DDJni.videoDismiss(2), and
     * the video complete and close callbacks also clear it.
     */
    protected boolean willShowRewardInterstitial = false;
	/**
	 * Starts false and becomes true on the first onResume, so the first-resume branch runs once
	 * per activity instance.
	 */
	protected boolean isFirstLaunch = false;
    
	protected boolean needCheckLike = false;
	
	protected int addPoint=0;
	/**
	 * Time of the last onPause, or of construction before any pause; onResume compares it with the
	 * current time to decide on a return alert.
	 */
	protected long prevTime = System.currentTimeMillis();
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // Forwards the launch intent's "extra" string to native code. When the key is absent,
        // getString yields null, which is still passed on, and the log shows "null".
        Bundle extras = getIntent().getExtras();

        if(extras !=null)
        {
            String value = extras.getString("extra");
            Log.d("Extra From Other:", String.valueOf(value));
            DDJni.nativeSetLinkerFromParam(value);
        }

    }
    
    
    
    /**
     * Runs the setup in a fixed order and must be invoked before the game uses any view or ad
     * method, since mGLView and the ADSupport layouts are set only here. If the device lacks
     * OpenGL ES 2.0, the activity finishes and nothing else is set up.
     */
    public void init()
    {
		if (detectOpenGLES20() == false) {

			// We don't support OpenGL ES 2.0, exiting.
			Log.d("activity", "don't support gles2.0");
			finish();
			return;
		}
        
        
    	Package_Name = getPackageName();

        // From here on, uncaught exceptions on threads without their own handler go to
        // AppExceptionHandler, including any thrown during the service setup below.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this, AppActivity.class));
        
        
        {
        	String flurryid = FAppUtil.getMetaData(this, Flurry_ID_META_DATA_KEY);
            FlurryAgent.init(this, flurryid);
            FlurryAgent.setLogEnabled(true);
            // The same meta-data id is used for init and for the session, which onStop ends.
            FlurryAgent.onStartSession(AppActivity.this, flurryid);
		}



        //TalkingData
        {
            TalkingDataGA.init(this, FAppUtil.getMetaData(this, TalkingData_APPID_META_DATA_KEY),
                    FAppUtil.getMetaData(this, TalkingData_CHANNELID_META_DATA_KEY));

            // The account is keyed by the TalkingData device id, marked anonymous, and its
            // game-server field carries the app version from SpreadUtil.
            TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));

            account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            account.setGameServer(SpreadUtil.getAppVersion(this));
        }

        
		//share service
        {
        	// Registers this activity as the game handler, so the share service can call back into
        	// the GameBaseHandlerInterface methods.
        	PubShareService.getInstance().setGameHandler(this);
        }

      //Melteno GameShow
        {
        	// Only the delegate is registered here. start() and the cache calls wait for the
        	// device-id callback below, so they run after an id has been tried.
        	MeltenoGameShow.startWithDelegate(this, dgGameDelegate);
    		// Uses the Google ad id when one is read, otherwise the TalkingData device id. If both
    		// are missing, no device id is set, but MeltenoGameShow still starts and caches.
    		FGHelper.getGoogleAdId(AppActivity.this, new FGOnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    Log.i("FunGameShow", "GoogleAd deviceId=" + googleAdId);
                    if (googleAdId != null) {
                        FGHelper.setDeviceIdEx(googleAdId);
                    }else{
                        String deviceId = TalkingDataGA.getDeviceId(AppActivity.this);
                        if (deviceId != null && deviceId.length() > 0) {
                            Log.i("FunGameShow", "TalkingDataGA deviceId=" + deviceId);
                            FGHelper.setDeviceIdEx(deviceId);
                        }
                    }
                    // start() follows setDeviceIdEx, so the chosen id is set before the service
                    // starts. The five cache calls then preload content, and MeltenoSta starts
                    // with the MeltenoTrack_App_ID meta-data value.
                    MeltenoGameShow.start();
                    
                    MeltenoGameShow.cacheStickee();
                    MeltenoGameShow.cacheInterstitial();
                    MeltenoGameShow.cacheAlert();
                    MeltenoGameShow.cacheMore();
                    
                    MeltenoGameShow.cacheAppConfig();
                    
                    //Melteno Sta
                    MeltenoSta.start(FAppUtil.getMetaData(AppActivity.this, MeltenoTrack_App_ID));

                }
            });

    	}

        
        
        //spread
        {
    		// Each Spread alert or banner impression and click is mirrored into the matching
    		// MeltenoGameShow set call.
    		SpreadApi.getInstance().setDelegate(new SpreadApiDelegate(){

    			@Override
    			public void normalAlertIsPresented() {
    				//Melteno GameShow Dig Alert Impress
    				MeltenoGameShow.setAlertIsPresented();
    			}

    			@Override
    			public void normalAlertIsClicked() {
    				//Melteno GameShow Dig Alert Click
    				MeltenoGameShow.setAlertIsClicked();
    			}

    			@Override
    			public void normalBannerIsPresented(){
    				//Melteno GameShow Dig Banner Impress
    				MeltenoGameShow.setBannerIsPresented();
    			}

    			@Override
    			public void normalBannerIsClicked(){
    				//Melteno GameShow Dig Banner Click
    				MeltenoGameShow.setBannerIsClicked();
    			}
    			
    		});
    		
            SpreadApi.getInstance().setDataSource(new SpreadApiDataSource() {
				
				@Override
				public boolean isReadyToShowAlert() {
					// An alert is offered only when the "ShowAlert" game setting is on and
					// MeltenoGameShow has alert data cached.
					if (!AppConfig.getGameFunctionSettingBool("ShowAlert"))
							return false;
					return MeltenoGameShow.hasAlert();
				}
				@Override
				public NormalAlertDO getNormalAlertDO() {
					// Copies the cached alert into Spread's form: the image URL becomes the icon,
					// the name and description carry over, and the package goes into the local
					// URL.
					NormalAlertDO alertDO = new NormalAlertDO();
					FGAppAlertItem alertData = MeltenoGameShow.getMeltenoAlertData();
					alertDO.setIconUrl(alertData.imageURL);
					alertDO.setAppName(alertData.theName);
					alertDO.setAppDesc(alertData.description);
					alertDO.setAppLocalUrl(alertData.thePackage);
					return alertDO;
				}
			});
            
		}

        
		// The layout must be inflated before the findViewById calls below, and every id used
		// afterwards comes from game_demo.
		setContentView(R.layout.game_demo);

		// ...then the GLSurfaceView.
		mGLView = findViewById(R.id.game_gl_surfaceview);
		
		// Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer, and the next line asks for an ES 2 context, matching the check at the top of
		// init.
		mGLView.setEGLConfigChooser(5,6,5,0,16,8);
		mGLView.setEGLContextClientVersion(2);
		mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
		// Also assigned to the inherited field, so base-class code that uses mGLSurfaceView sees
		// this view.
		mGLSurfaceView = mGLView;
		UISupport.getInstance().setMainView(findViewById(R.id.glContentLayout));

		{
			// ad support
			ADSupport.getInstance(this).setGameHandle(mHandler);
			ADSupport.getInstance(this).setBannerContentLayout(
					findViewById(R.id.adContentLayout));

			ADSupport.getInstance(this)
					.setGameNativeContentLayout(
							findViewById(R.id.nativeContentLayout));
			
			ADSupport.getInstance(this).setChartBoostDelegate(cbDelegate);
			
			//spread banner
			ADSupport.getInstance(this).setSpreadBanner(SpreadBanner.getInstance(this), findViewById(R.id.adContentLayout));
			
			
			ADSupport.getInstance(this).init();

			ADSupport.getInstance(this)
					.setADSupportListener(new ADSupportListener() {

						@Override
						public void onBannerDidLoad(String token, boolean isHBanner) {
							// Load events are reported even without a token, sent as an empty
							// string, unlike the show, click and fail events below.
							MeltenoSta.onBannerLoaded(token == null ? "" : token, isHBanner);
						}

						@Override
						public void onBannerDidShow(String token, boolean isHBanner) {
							// Tokens that are null or at most two characters long are dropped:
							// "ab" is skipped and "abc" is reported.
							if (token == null || token.length()<=2)
							{
								return;
							}
							MeltenoSta.onShowBanner(token);
						}

						@Override
						public void onBannerDidHide(boolean isHBanner) {
							MeltenoSta.onHideBanner(isHBanner);
						}

						@Override
						public void onBannerDidClick(String token, boolean isHBanner) {
							if (token == null || token.length()<=2)
							{
								return;
							}
							MeltenoSta.onAdClick(token);
						}

						@Override
						public void onBannerFailToLoad(String token, boolean isHBanner) {
							if(token == null || token.length()<=2)
							{
								return;
							}
							MeltenoSta.onBannerFailToLoad(token, isHBanner);
						}

						// The cast expects the layout passed in to be the SpreadBanner given to
						// setSpreadBanner.
						@Override
						public void checkSpreadBannerShow(FrameLayout spreadBanner)
						{
							((SpreadBanner)spreadBanner).checkBannerShow();
						}
						
						@Override
						public void onInterstitialDidShow(String token) {
							MeltenoSta.onAdShow(token);
						}
						
						@Override
						public void onInterstitialDidClick(final String token) {
							// View work is moved onto the UI thread. After a click, banner and
							// native ads resume and immersive mode is restored.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
				                    resumeADBanner();
				                    resumeNativeAD();
									hideSystemUI();
									MeltenoSta.onAdClick(token);
								}
							});
						}
						

						@Override
						public void onInterstitialDidDismiss(final String token) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
				                    resumeADBanner();
				                    resumeNativeAD();
									hideSystemUI();
									// The reward flag is cleared before videoDismiss(2), so one
									// pending reward interstitial reports at most once across the
									// ADSupport, MeltenoGameShow and Chartboost dismiss paths.
									if (willShowRewardInterstitial) {
										setWillShowRewardInterstitial(false);
										DDJni.videoDismiss(2);
										Log.d("Rewarded", "from adDismiss");
									}
								}
							});
						}
						@Override
						public void onVideoDidShow(String token) {
							DDJni.hideLoadingIndicator();
							MeltenoSta.onAdShow(token);
						}
						
						// A finished video reports 1 and a closed one reports 0 to
						// DDJni.videoDismiss. Both clear the reward flag, so a dismiss that
						// follows does not also report 2.
						@Override
						public void onVideoDidComplete(String token) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideSystemUI();
									setWillShowRewardInterstitial(false);
									DDJni.videoDismiss(1);
									DDJni.hideLoadingIndicator();
								}
							});
						}
						
						@Override
						public void onVideoDidClose(String token) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideSystemUI();
									setWillShowRewardInterstitial(false);
									DDJni.videoDismiss(0);
									DDJni.hideLoadingIndicator();
								}
							});
						}
						
						// Only hides the loading indicator. No videoDismiss call is made, and the
						// reward flag stays as it is.
						@Override
						public void onVideoDidFailToPlay(String token) {
							DDJni.hideLoadingIndicator();
						}
						

						@Override
						public void onNativeDidShow(String token) {
							MeltenoSta.onAdShow(token);
						}
						@Override
						public void onNativeDidClick(String token) {
							MeltenoSta.onAdClick(token);
						}
						
				        // Resumes the same three ad kinds that showExitConfirmDlg paused.
				        @Override
				        public void onExitDialogDidCancel() {
							resumeADBanner();
							resumeNativeAD();
							resumeMCAdStickee();
				        }

				        // Pause and close are symmetric: on show, the three ad kinds and the exit
				        // dialog are paused, and on close they are resumed.
				        @Override
				        public void onPauseDialogDidShow() {
							pauseADBanner();
							pauseNativeAD();
							pauseMCAdStickee();
				        	pauseExitDialog();
				        }

				        @Override
				        public void onPauseDialogDidClose() {
							resumeADBanner();
							resumeNativeAD();
							resumeMCAdStickee();
				        	resumeExitDialog();
				        }


				@Override
				public void tapjoyContentIsReady() {
					Log.d("tapjoy", "content is ready");
				}
				@Override
				public void addTapjoyCurrency(int point) {
					Log.d("tapjoy", "tapjoy offerwall call back");
					// Offerwall points are passed unchanged to native code.
					DDJni.nativeAddTapjoyCurrency(point);
				}
				

			});
		}
		
		{
			// native ad api
			RelativeLayout nativeContentLayout = findViewById(R.id.nativeContentLayout);
			// Uses the same nativeContentLayout that ADSupport was given above.
			NativeAdApi.getInstance().init(this, 0, nativeContentLayout);
		}
		
		
		
		//showAD
		{
			// Starts a horizontal banner with forceBanner 0 and no normal ads; showAD fills in the
			// duration from AppConfig.
			showAD(false, true, 0);
		}
		
    }



    /**
     * Delegates to UISupport, whose main view init sets.
     */
    public void hideSystemUI() {
    	UISupport.getInstance().hideSystemUI();
    }

	@SuppressLint("NewApi") @Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is reapplied each time the window regains focus, for example after a
		// dialog closes.
		if (hasFocus) {
			hideSystemUI();
		}
	}

	@Override
	public void showDialog(final String pTitle, final String pMessage) {
		// The builder runs inside a Runnable posted through mHandler rather than on the caller's
		// thread. The Ok button only dismisses the dialog.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						AppActivity.this).setTitle(pTitle).setMessage(pMessage)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface pDialog,
									int pWhich) {
							}
						});
					// From KitKat on, dismissing the dialog hides the system bars again. On older
					// versions they stay until a focus or lifecycle call hides them.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								hideSystemUI();
							}
						});
					}
				dialogBuilder.create().show();
			}
		};

		mHandler.post(r);
	}

	@Override
	/**
	 * when AppActivity is visible,it will be called 
	 */
	protected void onStart() {
		super.onStart();
		hideSystemUI();
		ADSupport.getInstance(this).onStart();
		// Pre-caches the only Chartboost location that cbDelegate acts on.
		Chartboost.cacheInterstitial("Game Screen");
		DDJni.cancelLocalNotification(2);
		// 24*60*60*3 = 259200 seconds, which is three days.
		DDJni.setOpenAppNotification("", "Game is Ready!", 24*60*60*3);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ADSupport.getInstance(this).onNewIntent(intent);
	}

	
	@Override
	/**
	 * when AppActivity is hidden,partially hidden by a dialog or goHome
	 */
	protected void onPause() {
		super.onPause();
		ADSupport.getInstance(this).onPause();
		TalkingDataGA.onPause(this);
		NativeAdApi.getInstance().onPause();
		
		// Recorded so that onResume can tell how long the app was away.
		prevTime = System.currentTimeMillis();
		
		ADSupport.getInstance(this).setSuspend(true);
		MeltenoGameShow.onPause();
	}

	@Override
	/**
	 * after onStart(),if user return App,it will be called
	 */
	protected void onResume() {
		super.onResume();
		hideSystemUI();
		ADSupport.getInstance(this).onResume();
		
		TalkingDataGA.onResume(this);
		NativeAdApi.getInstance().onResume();
		
		
		addPoint = 0;

		long currT = System.currentTimeMillis();
		// Later resumes show an alert only after an absence of at least 120000 ms. A 90 s pause
		// gives 90000 and no alert; a 150 s pause gives 150000 and an alert 0.5 s later.
		if (!isFirstLaunch) {
			isFirstLaunch = true;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// On the first resume, Spread starts first, and its alert follows 1.5 s after
					// this posted runnable runs.
					SpreadApi.startSpread(AppActivity.this);
						delayedShowNormalAlert(1.5f);
				}
			};
			mHandler.post(r);
		} else if(currT - prevTime >= 120*1000){
			delayedShowNormalAlert(0.5f);
		}
		
		
		if (needCheckLike) {
			needCheckLike = false;
		}
		
		ADSupport.getInstance(this).setSuspend(false);
		MeltenoGameShow.onResume();
		
		// Called on every resume, so the three-day reminder is rescheduled from the latest return.
		longTimeNoSee();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ADSupport.getInstance(this).onStop();
		// Ends the Flurry session opened in init.
		FlurryAgent.onEndSession(AppActivity.this);
		
		NativeAdApi.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		// The ad libraries are torn down before super.onDestroy. The process is then killed, so
		// static fields and singletons start fresh on the next launch.
		ADSupport.getInstance(this).onDestroy();
		NativeAdApi.getInstance().destroy();
		super.onDestroy();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed() {

		// ADSupport sees the back press before the inherited handling runs.
		ADSupport.getInstance(this).onBackPressed();

		super.onBackPressed();
	}

	@Override
	public void onRestart() {
		super.onRestart();

		ADSupport.getInstance(this).onRestart();
	}
	
	
	protected boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 is 2.0: 0x30000 passes and 0x10001 (1.1) fails.
		return (info.reqGlEsVersion >= 0x20000);
    }

    @Override
    public void loadAD()
    {
    }

	/**
	 * The argument order changes: canShowNormalAD becomes isNormalBanner and isHorizontal becomes
	 * isHBanner. The duration comes from AppConfig.getHBannerShowTime(), and both tokens are null.
	 */
	@Override
	public float showAD(boolean canShowNormalAD, boolean isHorizontal,
			int forceBanner) {
		return showBanner(AppConfig.getHBannerShowTime(), isHorizontal, canShowNormalAD, forceBanner,null, null);
	}	
	
	@Override
	public float showBanner(float duratrionTime, boolean isHBanner,
			boolean isNormalBanner, int forceBanner, String mobcoreToken, String supersonicToken){
		// Returns whatever ADSupport.showBanner returns.
		return ADSupport.getInstance(this).showBanner(duratrionTime, isHBanner, isNormalBanner, forceBanner, mobcoreToken, supersonicToken);
	}
    
	@Override
	public void pauseADBanner() {
		ADSupport.getInstance(this).pauseADBanner();
	}
    
	@Override
	public void resumeADBanner() {
		ADSupport.getInstance(this).resumeADBanner();
	}
	
	/**
	 * A one-shot flag, set by setWillPausingAllAdsOnNativeShow and cleared by the next
	 * showNativeAD, which then also pauses the stickee.
	 */
	protected boolean willPausingAllAdsOnNativeShow = false;
	public void setWillPausingAllAdsOnNativeShow() {
		willPausingAllAdsOnNativeShow = true;
	}
	
    @Override
    public boolean hasNativeAd()
    {
    	return NativeAdApi.getInstance().hasNativeAd();
    }

	@Override
	public void showNativeAD(String imgPath, float x, float y, float width,
			float height, String mobcoreToken) {
		// The rect is set before the ad is shown, so it appears at the game's coordinates. The
		// banner stays paused while the native ad is up, and hideNativeAD resumes it.
		NativeAdApi.getInstance().setNativeAdRect(x, y, width, height);
		NativeAdApi.getInstance().showNativeAd(mobcoreToken, imgPath); 
		pauseADBanner();
		
		if(willPausingAllAdsOnNativeShow){
			pauseMCAdStickee();
			willPausingAllAdsOnNativeShow = false;
		}
	}
    
    @Override
    public void hideNativeAD()
    {
        // Posted through loadHandlerPostMethod. After hiding, the banner and stickee are resumed
        // even if the matching show did not pause the stickee.
        Runnable r1 = new Runnable() 
        {
            @Override
            public void run() 
            {
				NativeAdApi.getInstance().hideNativeAd(true);
                resumeADBanner();
                resumeMCAdStickee();
            }
        };
        loadHandlerPostMethod(r1);
    }
    
	@Override
	public void pauseNativeAD() {
		NativeAdApi.getInstance().pauseNative();
	}
	
	@Override
	public void resumeNativeAD() {
		NativeAdApi.getInstance().resumeNative();
	}
	
    public void pauseExitDialog()
    {
    	ADSupport.getInstance(this).pauseExitDialog();
    }
    
    public void resumeExitDialog()
    {
    	ADSupport.getInstance(this).resumeExitDialog();
    }
    
	@Override
    public void loadHandlerPostMethod(Runnable r)
	{
		// hideNativeAD and saveAssetsFileToSD post their UI work through this helper.
		mHandler.post(r);
	}
	
	public void saveAssetsFileToSD(String filePath)
	{
		// The name is the current timestamp with a .png suffix under SHUtil.ALBUM_PATH. The copy
		// runs on the caller's thread, and only the toast is posted.
		final String tempFilePath = SHUtil.ALBUM_PATH+SHUtil.getCurrentTimeStamp()+".png";
		SHUtil.copyFile(filePath, tempFilePath);
		Runnable r1 = new Runnable() 
		{
			@Override
			public void run()
			{
				Toast.makeText(AppActivity.this, "Save Done! Path :"+tempFilePath, Toast.LENGTH_SHORT).show();
			}
		};
		loadHandlerPostMethod(r1);
	}
	
	protected void delayedShowNormalAlert(float delay)
	{
		// The delay is in seconds: 1.5 becomes (int)(1000*1.5) = 1500 ms, and 0.5 becomes 500 ms.
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The isAmazon result is passed to showNewNormalAlert.
				SpreadApi.showNewNormalAlert(AppActivity.this.isAmazon());
			}
		}, (int)(1000*delay));
	}

	/**
	 * One Timer thread serves every photo pick, and mLoadPhotoTask holds the most recently
	 * scheduled task.
	 */
	Timer mLoadPhotoTimer = new Timer();
	TimerTask mLoadPhotoTask = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled here, while ADSupport and NativeAdApi below receive every
		// result whatever its code.
		if (resultCode == RESULT_OK) {

		//select photo back
		switch (requestCode) {
		case 6002:
		{
			Uri imgUri = data.getData();
			// FileSupport resolves the path; a null path means nothing is loaded.
			final String path = FileSupport.getPath(AppActivity.this, imgUri);
			System.out.println("the bmp path: " + path);
			if (path != null) {
				mLoadPhotoTask = new TimerTask() {
					@Override
					public void run() {
						AppActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadPhoto(path);
							}
						});
					}
				};
				// The photo is handed over 300 ms later: the timer thread hops to the UI thread,
				// and loadPhoto then queues the native call on the GL thread.
				mLoadPhotoTimer.schedule(mLoadPhotoTask, 300);
			}
		}
			break;
		case 6001:
		{
			Uri uri = data.getData();
			// In this branch the path comes from the MediaStore DATA column of the returned URI.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			String picked = null;
			// No cursor, no row or no DATA column leaves the path null; the cursor is closed either way.
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					picked = cursor.getString(column_index);
				}
			} catch (IllegalArgumentException e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			final String path = picked;

			System.out.println("the bmp path: " + path);
			if (path != null) {
				mLoadPhotoTask = new TimerTask() {
					@Override
					public void run() {
						AppActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadPhoto(path);
							}
						});
					}
				};
				mLoadPhotoTimer.schedule(mLoadPhotoTask, 300);
			}
		}
			break;
			
		case 99999:
		{
			// Same forwarding as in onCreate, for an "extra" that comes back in a result intent.
			String value = data.getExtras().getString("extra");
			Log.d("extra:%s", String.valueOf(value));
			DDJni.nativeSetLinkerFromParam(value);
		}
			break;
		}
		}

		ADSupport.getInstance(this).onActivityResult(requestCode, resultCode,
				data);
		
		NativeAdApi.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	private void loadPhoto(final String path) {
		// queueEvent runs the native call on the GLSurfaceView renderer thread instead of the UI
		// thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				DDJni.nativePhotoIsPickedWithData(path);
			}
		});
	}
	
    
	protected static final String MeltenoTrack_App_ID = "MeltenoTrack_App_ID";
    /**
     * Reacts to MeltenoGameShow events. Interstitial, stickee and error events go to DDAnalytics,
     * while interstitial close or click resumes banner and native ads on the UI thread.
     */
    private MeltenoGameShowDelegate dgGameDelegate = new MeltenoGameShowDelegate() {
        @Override
        public boolean shouldDisplayInterstitial() {
            // Never vetoes a MeltenoGameShow interstitial.
            return true;
        }

        @Override
        public void didDisplayInterstitial(String token) {
        	Map<String, Object> param = new HashMap<String, Object>();
        	DDAnalytics.onEvent("MeltenoInterstitialDisplay", param);
        }

        @Override
        public void didCloseInterstitial() {
			// Unlike the ADSupport dismiss path, this one does not call hideSystemUI. It resumes
			// ads and clears a pending reward with videoDismiss(2).
			AppActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    resumeADBanner();
                    resumeNativeAD();

					if (willShowRewardInterstitial) {
						setWillShowRewardInterstitial(false);
						DDJni.videoDismiss(2);
					}
				}
			});
        }

        @Override
        public void didClickInterstitial(String token) {
			AppActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    resumeADBanner();
                    resumeNativeAD();

				}
			});
        }

        @Override
        public void didFailedToShowInterstitial(String reason) {
            DDAnalytics.onEvent("MeltenoCBNothingToShow", null);
        }

        @Override
        public void didDisplayStickee(String theToken) {
            DDAnalytics.onEvent("MeltenoStickeeDisplay", null);
        }

        @Override
        public void didCloseStickee() {

        }

        @Override
        public void didClickStickee(String theToken) {
            DDAnalytics.onEvent("MeltenoStickeeClick", null);
        }

        @Override
        public void didReciveError(String event, String key, String description) {
            // Errors and web response times become one-entry maps from key to description, sent
            // under the given event name with the extra argument 1.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(key, description);
            DDAnalytics.onEvent(event, param, 1);
        }

        @Override
        public void didReciveWebRespondTimeTrack(String event, String key, String description) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(key, description);
            DDAnalytics.onEvent(event, param, 1);
        }

        @Override
        public void didCacheAlertData() {
			// Spread is asked to prepare its alerts one second after the alert data is cached.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SpreadApi.getInstance().prepareToShowAlerts();
				}
			}, 1000);
        }
    };
    
    
    
    
    //ChartBoost Management begin
    private ChartboostDelegate cbDelegate = new ChartboostDelegate() {

        // Each callback acts only for the "Game Screen" location cached in onStart, and other
        // locations are ignored.
        @Override
        public void didCacheInterstitial(String location) {
            if (location.equals("Game Screen")) {
                Log.d("charboost","didCacheInterstitial location:"+location);
    			FlurryAgent.logEvent("didCache cb Interstritial");
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            if (location.equals("Game Screen")) {
            	FlurryAgent.logEvent("didFail cb Interstritial");
                Log.d("charboost","didFailToLoadInterstitial location:"+location+"; error:"+error);
                // A failed load is followed at once by another cacheInterstitial for the same
                // location.
                Chartboost.cacheInterstitial("Game Screen");
            }
        }

        @Override
        public void didDismissInterstitial(final String location) {
            if (location.equals("Game Screen")) {
    			AppActivity.this.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
                        resumeADBanner();
                        resumeNativeAD();

                        Log.d("charboost","didDismissInterstitial location:"+location);
                        // Re-caches after dismissal, so the next interstitial starts loading.
                        Chartboost.cacheInterstitial("Game Screen");

                        // The third path where a pending reward is cleared and reported with
                        // videoDismiss(2).
                        if (willShowRewardInterstitial) {
                            setWillShowRewardInterstitial(false);
                            DDJni.videoDismiss(2);
                            Log.d("Rewarded", "from Chartboost didDismissInterstitial location:"+location);
                        }

    				}
    			});
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if (location.equals("Game Screen")) {
                Log.d("charboost","didDisplayInterstitial location:"+location);
    			FlurryAgent.logEvent("didDisplay cb Interstritial");
                Map<String, Object> param = new HashMap<String, Object>();
                DDAnalytics.onEvent("AD_DidDisplayCBInterstitial", param);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            if (location.equals("Game Screen")) {
    			AppActivity.this.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
                        resumeADBanner();
                        resumeNativeAD();

                        Log.d("charboost","didCloseInterstitial");
    					FlurryAgent.logEvent("didClose cb Interstritial");
    				}
    			});
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if (location.equals("Game Screen")) {
    			AppActivity.this.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
                        resumeADBanner();
                        resumeNativeAD();

                        Log.d("charboost","didClickCBInterstitial");
                        Map<String, Object> param = new HashMap<String, Object>();
                        DDAnalytics.onEvent("AD_DidClickCBInterstitial", param);
    					FlurryAgent.logEvent("didClick cb Interstritial");
    				}
    			});
            }
        }

    };
    
	@Override
	public boolean isGameInterstitialAdReady() {
		return ADSupport.getInstance(this).isGameInterstitialAdReady();
	}
    
	@Override
	public boolean showGameInterstitialAd(String token) {
    	return ADSupport.getInstance(this).showGameInterstitialAd(token);
	}
	
	/**
	 * Rewarded and plain interstitials use separate ADSupport readiness checks.
	 */
	public boolean showGameRewardedInterstitialAd() {
		return ADSupport.getInstance(this).showRewardedGameInterstitialAd(); 
	}
	
	public boolean isGameRewardedInterstitialAdReady() {
		return ADSupport.getInstance(this).isGameRewardedInterstitialAdReady();
	}
	
	public void setIsPlayingMiniGame(boolean bPlaying) {
		isPlayingMiniGame = bPlaying;
	}


	@Override
	public void setADLayoutUp(boolean isUp) {

	}
	
	@Override
	public void startGAIScreenForApp(String screenName) {

	}
    
	@Override
	public boolean isRewardVideoReady() {
		return ADSupport.getInstance(this).isRewardVideoReady();
	}
	
	protected String mVideoToken = null;
	@Override
	public void showRewardVideo() {
		// When no video is ready, nothing is shown and only the second Flurry event is logged.
		// When one is ready, both events are logged.
		if(ADSupport.getInstance(this).isRewardVideoReady())
		{
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("ShowTime", "AdmobRewardVideo");
			DDAnalytics.onEvent("AD_BeginShowVideo", param);
			FlurryAgent.logEvent("RewardVideo showAdmobRewardVideo");
			ADSupport.getInstance(this).showRewardVideo();
		}
		FlurryAgent.logEvent("RewardVideo showRewardVideo");
	}

	@Override
	public void setRewardVideoToken(String token) {
		// Kept in mVideoToken and also handed to ADSupport.
		mVideoToken = token;
		ADSupport.getInstance(this).setRewardedVideoToken(token);
	}

	@Override
	public void setWillShowRewardInterstitial(boolean willShow) {
		// Only stores the flag; reporting happens in the dismiss, complete and close callbacks.
		willShowRewardInterstitial = willShow;
	}
	
	@Override
	public void pauseMCAdStickee(){
		MeltenoGameShow.pauseStickee();
	}
	
	@Override
	public void resumeMCAdStickee(){
		MeltenoGameShow.resumeStickee();
	}
	
	
	@Override
	public boolean hasTapjoyRewards() {
		return ADSupport.getInstance(this).hasTapjoyRewards();
	}

	@Override
	public void showTapjoyRewards() {
		ADSupport.getInstance(this).showTapjoyRewards();
	}
	
	
	public boolean isAmazon(){
		// isAmazon and isAndroid compare getPlatform() with 1 and 2, so any other value makes both
		// false.
		return getPlatform()==1;
	}
	public boolean isAndroid(){
		return getPlatform()==2;
	}

	public void longTimeNoSee(){
		// Cancels notification 2000 before rescheduling. The broadcast PendingIntent uses the same
		// request code 2000 with FLAG_UPDATE_CURRENT, so AlarmManager.set replaces any earlier
		// alarm for it instead of adding one.
		SHNotification.cancelNotification(2000);
        // The text is the app_name string from the spread library's resources followed by " is
        // Ready！".
        String contentNotification =getString(com.g6677.game.spread.R.string.app_name)+" is Ready！";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 259200);
        Intent intent = new Intent(this, SHNotification.class);//创建Intent
        intent.setClass(this, SHNotification.class);
        intent.putExtra("contentNotification", contentNotification);
        intent.putExtra("idNotification", 2000);
        PendingIntent pi = PendingIntent.getBroadcast(this, 
        		2000, intent, PendingIntent.FLAG_UPDATE_CURRENT);//创建PendingIntent
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // one-shot reminder notification three days from now
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}
	


	/**
	 * Pauses banner, native and stickee ads before NativeAdApi shows the exit dialog;
	 * onExitDialogDidCancel undoes these pauses.
	 */
	public void showExitConfirmDlg()
	{
		pauseADBanner();
		pauseNativeAD();
		pauseMCAdStickee();
		
		NativeAdApi.getInstance().showExitDialog();
	}
	
	

}
