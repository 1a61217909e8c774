package com.synerel.VIPNotice.init;

import android.content.Context;

import com.synerel.VIPNotice.setting.VIPNotice;

public class StartVIPNotice {
	Context mContext;
	public StartVIPNotice(Context _Context) {
		mContext=_Context;
	}
public	void show(){
		new VIPNotice(mContext).startVIPNotice();
	}
public	void random(){
	new VIPNotice(mContext).randomVIPNotice();
}
}
