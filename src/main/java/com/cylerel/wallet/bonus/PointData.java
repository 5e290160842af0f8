/*
 * Mutable data for one dot: its position, other dots' coordinates copied in by PointLayout, and
 * line steps appended by DrawView.
 */
package com.cylerel.wallet.bonus;

import java.util.ArrayList;
import java.util.List;

public class PointData {
	public 	float posX,posY;
	public List<Float> neighborX = new ArrayList<>();
	public List<Float> neighborY = new ArrayList<>();
	public List<Float> stepX = new ArrayList<>();
	public List<Float> stepY = new ArrayList<>();
	public List<Float> spare = new ArrayList<>();
}
