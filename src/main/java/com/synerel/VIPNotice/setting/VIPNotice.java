package com.synerel.VIPNotice.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;

import java.util.Random;

public class VIPNotice {
	int icon = 0;
	String lockscreenVIP = "false";
	String videoplayerVIP = "flase";
	String tagVIP = "flase";
	String[] VIPs = {
			"Screen Lock|market://details?id=com.synerel.lockscreenvip|Screen Lock VIP:\n*1000+ different Screen Locks All-in-One!",
			"Video Player|market://details?id=com.synerel.videoplayervip|Video Player VIP:\n*Play any videos,Play 1080HD,Super Player!",
	"VPN VIP|market://details?id=com.synerel.vipvpn|VPN VIP:\n*Surf Internet-Safe,Fast,Free!No one can track you now!",	
	};
	
	Context mContext;

	public VIPNotice(Context _Context) {

		this.mContext = _Context;

		String packName = mContext.getPackageName();
		String mDrawableName = "icon";
		try {
			PackageManager manager = mContext.getPackageManager();
			Resources someRes = manager.getResourcesForApplication(packName);
			int mDrawableResID = someRes.getIdentifier(mDrawableName,
					"drawable", packName);
			this.icon = mDrawableResID;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	/**
	 * show VIP Notice with a chance of one in VIPs.length
	 */
	public void randomVIPNotice(){
		if ((new Random()).nextInt(VIPs.length)==1) {
			startVIPNotice();
		}
	}

	/**
	 * show VIP Notice from array 1-2-3-1-2-3...
	 */
	public void startVIPNotice(){
		Logs.e("if(icon!=0){");
		if (icon!=0) {
			SharedPreferences mSharedPreferences=mContext.getSharedPreferences("vipnotice", Context.MODE_PRIVATE);
			int num=mSharedPreferences.getInt("num", 9999);
			if (num==9999) {
				int rand=(new Random()).nextInt(VIPs.length);
				mSharedPreferences.edit().putInt("num", rand).commit();
				Logs.d("allVIPs[rand]->"+VIPs[rand]);
				startNotice(VIPs[rand]);
			}else {
				if (num+1>=VIPs.length) {
					num=0;
				}else {
					num++;
				}
				Logs.d("allVIPs.length->"+VIPs.length+":::num->"+num);
				Logs.d("allVIPs[num]->"+VIPs[num]+":::num->"+num);
				mSharedPreferences.edit().putInt("num", num).commit();
				startNotice(VIPs[num]);
			}
		}
	}
	public void startNotice(String Tag){
		if (icon!=0) {
			tagVIP=Tag;
			final String[] tagVIPs=tagVIP.split("\\|");
			if (tagVIPs.length==3) {
				
				Dialog dialog2 = new AlertDialog.Builder(mContext)
				.setIcon(icon)
				.setTitle(tagVIPs[0]+" VIP Now!")
				.setMessage(tagVIPs[2].replace(":n", ":\n"))
				.setPositiveButton("Buy VIP", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = new Intent(Intent.ACTION_VIEW,
								Uri.parse(tagVIPs[1]));
						
						mContext.startActivity(it);
					}
				})
				.setNeutralButton("More VIP", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startVIPNotice();
					}
				})
				.setNegativeButton("Later :)", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})//设置取消按钮以及动作
				.create();
				dialog2.show();
			}
		}
	}

}
