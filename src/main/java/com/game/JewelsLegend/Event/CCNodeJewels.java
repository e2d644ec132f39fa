/*
 * Gives a pooled CCNode jewel behavior. spawn() claims the first free slot in the shared jewels
 * array, activates the node with the same index, attaches that slot as its behavior and picks
 * sprite and physics tables by type. Each tick, CCNode.update() calls update(), which hides the
 * sprite in game state 9, applies the global shake offset, freezes animation 3 once it ends and
 * releases a node in animation 4 once it passes y 480. place() moves and scales a jewel and
 * switches its animation, launching it with a random sideways speed for animation 4.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCPUB;

public class CCNodeJewels implements CCNodeFun{
	/**
	 * True while this slot owns its node; spawn() looks for false, and deactivate() sets it back.
	 */
	public boolean inUse;
	public CCNode nodes[];
	public CCNodeJewels jewels[];
	public CCNode mNode;
	public static final int spriteSet170[]={170,171,172,173,174,175,176,177,178,179,180,181};
	public static final int spriteSet32[]={32,32,32,32,32,32,32,32,32,32};
	public static final int spriteSet122[]={122,123,124,125,126,127,128,129,130,131,132,133}; 
	public static final int spriteSet33[]={33,33,33,33,33,33,33,33,33,33};
	public static final int spriteSet134[]={134,135,136,137,138,139,140,141,142,143,144,145}; 
	public static final int spriteSet34[]={34,34,34,34,34,34,34,34,34,34};
	public static final int spriteSet146[]={146,147,148,149,150,151,152,153,154,155,156,157}; 
	public static final int spriteSet35[]={35,35,35,35,35,35,35,35,35,35};
	public static final int spriteSet158[]={158,159,160,161,162,163,164,165,166,167,168,169}; 
	public static final int spriteSet36[]={36,36,36,36,36,36,36,36,36,36};
	public static final int spriteSet170Alt[]={170,171,172,173,174,175,176,177,178,179,180,181}; 
	public static final int spriteSet37[]={37,37,37,37,37,37,37,37,37,37};
	public static final int spriteSet182[]={182,183,184,185,186,187,188,189,190,191,192,193}; 
	public static final int spriteSet38[]={38,38,38,38,38,38,38,38,38,38};
	public static final int spriteSet194[]={194,195,196,197,198,199,200,201,202,203,204,205}; 
	public static final int spriteSet112[]={112,113,114,115,116,117,118,119,120,121};
	public static final int spriteSet545[]={545,545,545,545,545,545,545,545,545,545};
	
	/**
	 * Rows are indexed by animIndex 0–4; only row 3 cycles through distinct sprites, and the other
	 * rows repeat one id for every frame.
	 */
	public static final int [][] typeSprites1={spriteSet32,spriteSet32,spriteSet32,spriteSet122,spriteSet32};
	public static final int [][] typeSprites2={spriteSet33,spriteSet33,spriteSet33,spriteSet134,spriteSet33};
	public static final int [][] typeSprites3={spriteSet34,spriteSet34,spriteSet34,spriteSet146,spriteSet34};
	public static final int [][] typeSprites4={spriteSet35,spriteSet35,spriteSet35,spriteSet158,spriteSet35};
	public static final int [][] typeSprites5={spriteSet36,spriteSet36,spriteSet36,spriteSet170Alt,spriteSet36};
	public static final int [][] typeSprites6={spriteSet37,spriteSet37,spriteSet37,spriteSet182,spriteSet37};
	public static final int [][] typeSprites7={spriteSet38,spriteSet38,spriteSet38,spriteSet194,spriteSet38};
	public static final int [][] typeSprites8={spriteSet112,spriteSet112,spriteSet112,spriteSet170,spriteSet112};
	public static final int [][] typeSprites9={spriteSet545,spriteSet545,spriteSet545,spriteSet170,spriteSet545};
	/**
	 * 6553 is about 0.1 in 16.16 fixed point, so rows 0–2 and 4 change frame every 0.1 deltaTime
	 * units; row 3 uses 2184, about 1/30, and plays 11 of its 12 sprites.
	 */
	public static final int [][] defaultPhysics={
		//      vx    vy   vz  ax   ay   az     fd  frames	
		/*0*/ {  0,    0,   0,  0,   0,   0,   6553,10},
		/*1*/ {  0,    0,   0,  0,   0,   0,   6553,10},
		/*2*/ {  0,    0,   0,  0,   0,   0,   6553,10},
		/*3*/ {  0,    0,   0,  0,   0,   0,   2184,11},
		/*4*/ {  0,    0,   0,  0,   0,   0,   6553,8},
		};
	public CCNodeJewels(CCNode[] nodes, CCNodeJewels[] jewels, CCNode node){
		this.nodes = nodes;
		this.jewels = jewels;
		mNode = node;
		inUse = false;
	}
	@Override
	public void update(float deltaTime) {
		updateState();
	}
	/**
	 * Works on the shared arrays, so any instance can spawn, and jewel slot i drives node i.
	 * Returns the slot index, or -1 when every slot is in use.
	 */
	public int spawn(int type, int x, int y) {
			int j=jewels.length;
			for(int i=0;i<j;i++)
			{
				if(!jewels[i].inUse)
				{
					jewels[i].inUse=true;
					jewels[i].mNode=getNode(i);
					getNode(i).activate(x,y,0);
					getNode(i).setBehavior(jewels[i]);
					// Runs after activate(), whose 0x8000 bit makes the next update() load
					// animation 0 from the tables set here.
					applyType(type,i);
					return i;
				}
			}
			return -1;
	}
	public final void applyType(int type, int index) {
		getNode(index).mDepth = 1;
		// A type outside 1–9 leaves the node's previous sprite and physics tables in place.
		switch(type){
		case 1:{
			 getNode(index).setSpriteIds(typeSprites1);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 2:{
			 getNode(index).setSpriteIds(typeSprites2);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 3:{
			 getNode(index).setSpriteIds(typeSprites3);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 4:{
			 getNode(index).setSpriteIds(typeSprites4);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 5:{
			 getNode(index).setSpriteIds(typeSprites5);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 6:{
			 getNode(index).setSpriteIds(typeSprites6);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 7:{
			 getNode(index).setSpriteIds(typeSprites7);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 8:{
			 getNode(index).setSpriteIds(typeSprites8);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		case 9:{
			 getNode(index).setSpriteIds(typeSprites9);
			 getNode(index).setPhysics(defaultPhysics); }
			break;
		}
	}
	public final void updateState() {
		
		// While gameState is 9 the sprite id is -1; the next line restores it from the current frame
		// once that ends.
		if(CCGlobal.gameState==9){
			mNode.mSpriteId=-1;
			return;
		}
		if(mNode.mSpriteId==-1) mNode.mSpriteId = mNode.spriteIds[mNode.animIndex][mNode.frameIndex];
		 mNode.offsetX = CCGlobal.shakeOffsetX;
		 mNode.offsetY = CCGlobal.shakeOffsetY ;
		// This runs after advanceFrame() in the same update(), so isFinished() sees the wrap. The
		// wrap has already reset frameIndex to 0, so animation 3 holds on its first frame once
		// 0x4000 is set.
		switch(mNode.animIndex){
		case 0:;
		case 1:;
		case 2:break;
		case 3:if(mNode.isFinished())  mNode.mStatus |= 0x4000;
			break;
		// release() clears visibility and behavior, so CCNode.update() skips drawing this node.
		case 4:if(mNode.mYVal > 480.0f){deactivate();}break;
		default: break;
		}
	}
	
	public CCNode getNode(int index) {
		// A jewel index is also a node index; CCNodeObj builds the jewels over nodes 0–69.
		return nodes[index + 0 ];
	}
	public final void deactivate() {
		inUse = false;
		mNode.release();
	}
	public boolean place(int type, float x, float y, float scale) {
		mNode.mXVal = x;   mNode.mYVal = y;
		mNode.mScaleX = scale; mNode.mScaleY = scale;
		// setAnim() only queues the change, so animIndex still holds the loaded animation, and
		// calling place() again before the next update() queues it again.
		if (mNode.animIndex != type) 	mNode.setAnim(type, 0);
	
		// For animation 3, false means the cycle completed during this tick.
		if (mNode.animIndex == 3 && mNode.isFinished()) {
			return false;
		}
		// Queued again with 0x3000 so refreshAnim() keeps the velocity and acceleration set here
		// instead of loading row 4's zeros; this call also replaces the flags of the earlier
		// setAnim().
		if (type == 4) {
			if(CCPUB.Random(2) == 1)		mNode.velocityX = CCPUB.getDeltaTime_H(60);
			else	mNode.velocityX = -CCPUB.getDeltaTime_H(60);
			mNode.velocityY = -CCPUB.getDeltaTime_H(480);
			mNode.accelY = CCPUB.getDeltaTime_H(1440);
			mNode.setAnim(type, 0x3000);
		}
		return true;
	}
	@Override
	public void onTouchEvent(MotionEvent event) {
		
		
	}
}
