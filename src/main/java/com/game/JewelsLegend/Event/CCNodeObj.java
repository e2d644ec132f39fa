/*
 * Builds and drives the node pools: 120 CCNodes, with 70 jewel behaviors bound to nodes 0–69 and
 * 50 effect behaviors bound to nodes 70–119. MakeNodeObj() must run first. ExecNode() then updates
 * every node once per frame with one shared delta, and idle nodes return at once. InitNode()
 * releases all nodes and resets both behavior pools.
 */
package com.game.JewelsLegend.Event;

import com.rabbit.gbd.utils.CCTimer;

public class CCNodeObj {
	public static CCNode[] mNode;
	public static CCNodeJewels[] jewelPool;
	public static CCNodeEff[] effectPool;
	public static void MakeNodeObj() {
		mNode = new CCNode[120];
		jewelPool = new CCNodeJewels[70];
		effectPool = new CCNodeEff[50];
		for (int i = 0; i < mNode.length; i++) {
		  mNode[i] = new CCNode();
		}
		for (int i = 0; i < jewelPool.length; i++) {
		  jewelPool[i] = new CCNodeJewels(mNode,jewelPool,mNode[i + 0]);
		}
		for (int i = 0; i < effectPool.length; i++) {
		  effectPool[i] = new CCNodeEff(mNode,effectPool,mNode[i + 70]);
		}
	}
	public static void ExecNode() {
		float dt = CCTimer.getDeltaTime();
		for (CCNode n:mNode) 
				n.update(dt);
	}
	public static void ClearNode() {
		InitNode();
	}
	public static void InitNode() {
		for (int i = 0; i < mNode.length; i++) {
			mNode[i].release();
		}
		for (int i = 0; i < jewelPool.length; i++) {
			jewelPool[i].deactivate();
		}
		for (int i = 0; i < effectPool.length; i++) { 
			effectPool[i].finish();
		}
	}
}
