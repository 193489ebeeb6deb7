/*
 * Runs a Baidu LocationClient inside a started Android service and copies each fix it reports into
 * static CacheUtil fields. Every start command rebuilds the client through getinfo. A fix with a
 * non-empty city also stores that city and sends an "action.weather" broadcast, while an empty or
 * null city sets CacheUtil.city to an empty string. onDestroy stops the current client.
 */
package com.brivovo.mammoth.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivovo.mammoth.http.CacheUtil;

public class LocationService extends Service{

	/**
	 * Holds the client from the latest getinfo call; it is replaced on each start and stopped in
	 * onDestroy.
	 */
	private LocationClient lc;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getinfo();
		return super.onStartCommand(intent, flags, startId);
	}

	public void getinfo()
	{
		// Stops the client from an earlier start so a repeated start does not leave it running
		// beside the new one.
		if (lc!=null) {
			lc.stop();
		}
		lc=new LocationClient(this);
		LocationClientOption option=new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		option.setIsNeedAddress(true);
		option.setScanSpan(CacheUtil.loctime);
		lc.setLocOption(option);
		lc.start();
		lc.requestLocation();
		
		lc.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location!=null) {
					CacheUtil.latitude=location.getLatitude();
					CacheUtil.lontitude=location.getLongitude();
					String city= location.getCity();
					if (!TextUtils.isEmpty(city)) {
						CacheUtil.city=city;
						Intent i=new Intent();
						i.setAction("action.weather");
						LocationService.this.sendBroadcast(i);
					}else {
						CacheUtil.city= "";
					}
				}
			}
		});
		
	}
	@Override
	public void onDestroy() {
		if (lc!=null) {
			lc.stop();
		}
		super.onDestroy();
	}
}
