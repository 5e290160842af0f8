/*
 * Builds the 21 dots DrawView animates, placing each at fixed fractions of the given width and
 * then copying every other point's coordinates into each point's neighbor lists. Both x and y are
 * scaled by width alone, as fractions of 750, so the pattern keeps its shape and its height
 * follows the width.
 */
package com.cylerel.wallet.bonus;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PointLayout{
	/**
	 * The insertion order sets the indexes that DrawView picks from and the order of each point's
	 * neighbors.
	 */
	public List<PointData> points = new ArrayList<>();

	public PointLayout(int width){
		PointData mPoint1 = new PointData();
		PointData mPoint2 = new PointData();
		PointData mPoint3 = new PointData();
		PointData mPoint4 = new PointData();
		PointData mPoint5 = new PointData();
		PointData mPoint6 = new PointData();
		PointData mPoint7 = new PointData();
		PointData mPoint8 = new PointData();
		PointData mPoint9 = new PointData();
		PointData mPoint10 = new PointData();
		PointData mPoint11 = new PointData();
		PointData mPoint12 = new PointData();
		PointData mPoint13 = new PointData();
		PointData mPoint14 = new PointData();
		PointData mPoint15 = new PointData();
		PointData mPoint16 = new PointData();
		PointData mPoint17 = new PointData();
		PointData mPoint18 = new PointData();
		PointData mPoint19 = new PointData();
		PointData mPoint20 = new PointData();
		PointData mPoint21 = new PointData();

		// The arithmetic is done in int, multiplying and then dividing with truncation before the
		// value widens to float. For example, width 1080 gives posX 701 (from 701.28) and posY
		// 318.
		mPoint1.posX = width*487/750;
		mPoint1.posY = width*221/750;
		mPoint2.posX = width*38/750;
		mPoint2.posY = width*263/750;
		mPoint3.posX = width*170/750;
		mPoint3.posY = width*110/750;
		mPoint4.posX = width*172/750;
		mPoint4.posY = width*279/750;
		mPoint5.posX = width*208/750;
		mPoint5.posY = width*324/750;
		mPoint6.posX = width*274/750;
		mPoint6.posY = width*186/750;
		mPoint7.posX = width*315/750;
		mPoint7.posY = width*306/750;
		mPoint8.posX = width*374/750;
		mPoint8.posY = width*431/750;
		mPoint9.posX = width*419/750;
		mPoint9.posY = width*148/750;
		mPoint10.posX = width*397/750;
		mPoint10.posY = width*304/750;
		mPoint11.posX = width*416/750;
		mPoint11.posY = width*310/750;
		mPoint12.posX = width*538/750;
		mPoint12.posY = width*204/750;
		mPoint13.posX = width*524/750;
		mPoint13.posY = width*230/750;
		mPoint14.posX = width*563/750;
		mPoint14.posY = width*242/750;
		mPoint15.posX = width*515/750;
		mPoint15.posY = width*255/750;
		mPoint16.posX = width*473/750;
		mPoint16.posY = width*303/750;
		mPoint17.posX = width*523/750;
		mPoint17.posY = width*347/750;
		mPoint18.posX = width*471/750;
		mPoint18.posY = width*369/750;
		mPoint19.posX = width*520/750;
		mPoint19.posY = width*426/750;
		mPoint20.posX = width*651/750;
		mPoint20.posY = width*259/750;
		mPoint21.posX = width*523/750;
		mPoint21.posY = width*296/750;

		points.add(mPoint1);
		points.add(mPoint2);
		points.add(mPoint3);
		points.add(mPoint4);
		points.add(mPoint5);
		points.add(mPoint6);
		points.add(mPoint7);
		points.add(mPoint8);
		points.add(mPoint9);
		points.add(mPoint10);
		points.add(mPoint11);
		points.add(mPoint12);
		points.add(mPoint13);
		points.add(mPoint14);
		points.add(mPoint15);
		points.add(mPoint16);
		points.add(mPoint17);
		points.add(mPoint18);
		points.add(mPoint19);
		points.add(mPoint20);
		points.add(mPoint21);

		// Logs the first point's coordinates under the tag "width".
		Log.i("width",mPoint1.posX+"--"+mPoint1.posY);

		//放入坐标点集合
		for (int i = 0; i < points.size(); i++) {
			for (int j = 0; j < points.size(); j++) {
				if(i!=j){
					points.get(i).neighborX.add(points.get(j).posX);
					points.get(i).neighborY.add(points.get(j).posY);
				}
			}
		}
	}
}
