/*
 * Exit confirmation dialog that cannot be cancelled by back or outside taps and shows an ADSupport
 * slot-1 native ad in its d_mopub_layer container. The listeners given to the setters are attached
 * in onCreate, so they must be set before the first show, which is what NativeAdApi does. Each
 * show from the hidden state loads and adds a fresh ad, and dismissing hides that ad with its
 * cache and empties the container.
 */
package com.melteno.nativeadscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tinypiece.android.common.support.ADSupport;

public class NativeAdExitDialog extends Dialog {
    protected Button submitBtn;
	protected Button cancelBtn;

    private View.OnClickListener submitListener;
    private View.OnClickListener cancelListener;

    private Context mContext;
    private String mToken;
    
    public NativeAdExitDialog(Context context, String token) {
        super(context, R.style.custom_dialog);
		this.mContext = context;
		mToken = token;
		
        setCancelable(false);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativead_exit_layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        // A dimAmount of 0.9 darkens the screen behind almost to black. FLAG_DIM_BEHIND is what
        // makes the dim apply.
        lp.dimAmount = 0.9f; 
        getWindow().setAttributes(lp); 
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the button's click handling.
				return false;
			}
		});
        submitBtn = findViewById(R.id.ok2);
        submitBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        // Listeners are read when onCreate runs, so setter calls made after the first show do not
        // reach the buttons.
        submitBtn.setOnClickListener(submitListener);
		cancelBtn.setOnClickListener(cancelListener);

        setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dropping the cached ad means each later show loads a new one.
				ADSupport.getInstance(mContext).hideNativeAd(true,1);
				
				RelativeLayout adContainer = findViewById(R.id.d_mopub_layer);
				adContainer.removeAllViews();
			}
		});
	}
	
    public void setOkOnClickListener(View.OnClickListener l) {
    	submitListener = l;
    }

    public void setCancelOnClickListener(View.OnClickListener l) {
    	cancelListener = l;
    }

   
    private void showNativeAd() {
		RelativeLayout adContainer = findViewById(R.id.d_mopub_layer);
		adContainer.removeAllViews();
		
		String theme = "{\"color_bg\":"+16777215+","+
				"\"color_title\":"+0+","+
				"\"color_content\":"+0+","+
				"\"color_button_bg\":"+0xA5E04C+","+
				"\"color_button_title\":"+0+","+
				"\"color_button_pos\":"+1+
				"}";
		// The rect comes from layout params, so the container needs fixed sizes in the layout.
		ADSupport.getInstance(mContext).setNativeAdRect(0, 0, adContainer.getLayoutParams().width, adContainer.getLayoutParams().height,1);
		ADSupport.getInstance(mContext).showNativeAd(mToken, theme, 1);
		
		
		RelativeLayout adLayout = ADSupport.getInstance(mContext).getNativeAdLayout(1);
		
		if(adLayout != null)
		{
			adContainer.addView(adLayout);
		}
	}
    @Override
    public void show()
    {	
		// Showing an already visible dialog does not load another ad. From hidden, super.show runs
		// onCreate the first time, so the container exists before showNativeAd looks it up.
		if (this.isShowing()) {
			super.show();
		}
		else {
			super.show();
			
			showNativeAd();	
		}	

    }
}
