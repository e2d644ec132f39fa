/*
 * Runs one pooled, frame-animated sprite. activate() claims an idle node, and setAnim() queues an
 * animation that refreshAnim() loads from the physics row and the spriteIds table. Each update()
 * then moves the node, steps its frames, runs the attached CCNodeFun and draws through Gbd.canvas.
 * The mStatus bits carry state between these steps: 0x8000 marks a pending load, 0x4000 holds the
 * frame, 0x2000 holds velocity, 0x1000 holds acceleration, and 0x800 holds the sprite id and hit
 * box. setSpriteIds() and setPhysics() must be given tables before the first update() after
 * activate(), because refreshAnim() reads both.
 */
package com.game.JewelsLegend.Event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCObject;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

/**
 * Pooled sprite node. It stays idle until activate(). Each tick update() loads any pending animation,
 * moves the node, steps frames, runs the behavior, then draws.
 */
public class CCNode implements CCObject{
	public boolean mIsVisible;
	public int tag;
	/**
	 * Indexed [animation][frame]; each row needs at least the frame count that the matching
	 * physics row declares.
	 */
	public int[][] spriteIds = null;
	public int mSpriteId;
	public int animIndex, pendingAnimIndex, frameCount, frameIndex, frameElapsed;
	public float mXVal, mYVal, zVal;
	public float velocityX, velocityY, velocityZ, accelX, accelY, accelZ,offsetX, offsetY;
	public int hitLeft, hitRight, hitUp, hitDown, hitFront, hitBack;
	public int frameDuration, mStatus, mDepth, mOriginX, mOriginY;
	public float mScaleX, mScaleY, mRotation, mRed, mGreen, mBlue, mAlpha;
	public CCNodeFun behavior = null;
	/**
	 * One row per animation: entries 0–2 are the starting velocity, 3–5 the acceleration, 6 the
	 * frame duration in 16.16 fixed point and 7 the frame count.
	 */
	public int physics[][] = null;
	public boolean finished, mFlipX, mFlipY, mIsAssignOrigin;
	public CCNode(){
		init();
	}
	public final boolean isFinished(){
		if(finished)
			return true;
		else return false;
	}
	public final void release(){ mIsVisible = false; behavior = null; }
	/**
	 * mIsAssignOrigin picks the writeSprite overload that also passes mOriginX/mOriginY;
	 * offsetX/offsetY move only the drawn position, not mXVal/mYVal.
	 */
	public final void draw(){
		if(!mIsAssignOrigin)
		Gbd.canvas.writeSprite(mSpriteId, mXVal+offsetX, mYVal+offsetY, mDepth, 
				mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY, mRotation, mFlipX, mFlipY);
		else 	
		Gbd.canvas.writeSprite(mSpriteId, mXVal+offsetX, mYVal+offsetY, mDepth, 
				mOriginX, mOriginY,mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY, mRotation, mFlipX, mFlipY);
	}
	public final void updateHitBox(){
		// 0x800: sprite is managed externally, hit box stays as it is
		if ((mStatus & 0x800) != 0){
			return;
		}
		CCCanvas c = Gbd.canvas;
		// A horizontal flip mirrors the box, so the sprite's left extent becomes hitRight and its
		// right extent becomes hitLeft; mFlipY swaps the vertical pair the same way.
		if(!mFlipX)hitLeft = (c.getXHitL(mSpriteId));
		else hitRight = (c.getXHitL(mSpriteId));
		if(!mFlipX)hitRight= (c.getXHitR(mSpriteId));
		else hitLeft = (c.getXHitR(mSpriteId));
		if(!mFlipY)hitUp= (c.getYHitU(mSpriteId));
		else hitDown = (c.getYHitU(mSpriteId));
		if(!mFlipY)hitDown = (c.getYHitD(mSpriteId));
		else hitUp= (c.getYHitD(mSpriteId));
		hitFront  = (c.getZHitF(mSpriteId));
		hitBack= (c.getZHitB(mSpriteId));
	}
	public final void refreshAnim() {
		int flags = mStatus;
		// 0x8000: an animation change is pending
		if ((flags & 0x8000) != 0) {
			animIndex = pendingAnimIndex;
			int ai = animIndex;

			// With 0x2000 the velocity the caller set is kept instead of the row's; 0x1000 does
			// the same for acceleration.
			if ((flags & 0x2000) == 0) {
				velocityX = physics[ai][0];
				velocityY = physics[ai][1];
				velocityZ = physics[ai][2];
			}
			if ((flags & 0x1000) == 0) {
				accelX = physics[ai][3];
				accelY = physics[ai][4];
				accelZ = physics[ai][5];
			}

			frameDuration = physics[ai][6];
			frameCount = physics[ai][7];
			// Setting frameElapsed to frameDuration makes the first advanceFrame() after a load
			// step straight to frame 1; with 0x4000 the old frame position is kept.
			if ((flags & 0x4000) == 0) {
				frameIndex = 0;
				frameElapsed = frameDuration;
			}

			if ((flags & 0x800) == 0) {
				mSpriteId = spriteIds[animIndex][frameIndex];
				updateHitBox();
			}
			// Assigning ~0xF800 clears the pending bit and all four hold flags, so later ticks do
			// not reload.
			mStatus = ~0xF800;
		}
	}
	/**
	 * Returns false if the node is already in use. Otherwise it resets every field, and the 0x8000
	 * bit makes the first update() load animation 0.
	 */
	public final boolean activate(float x, float y, float z) {
		if (mIsVisible)
			return false;
		this.init();
		mIsVisible = true;
		mStatus = 0x8000;
		mXVal = x;
		mYVal = y;
		zVal = z;
		return true;
	}
	public final void advanceFrame(float deltaTime) {
		// finished is true only during the one call in which the index wraps, so it must be read
		// later in the same update().
		finished = false;
		if ((mStatus & 0x4000) == 0) {
			// frame timing in 16.16 fixed point
			frameElapsed += deltaTime * 65536.0f;
			// At most one frame advances per call; with frameDuration 6553 and deltaTime 0.0167,
			// each tick adds about 1094, so a frame lasts six ticks.
			if (frameElapsed >= frameDuration) {
				frameElapsed -= frameDuration;
				frameIndex++;
				if (frameIndex >= frameCount) {
					frameIndex = 0;
					finished= true;
				}
				mSpriteId = spriteIds[animIndex][frameIndex];
				updateHitBox();
			}
		}
	}
	public final void updatePhysics(float deltaTime) {
		// Velocity changes before position, so this tick's acceleration already moves the node;
		// 0x2000 freezes velocity, but the position still advances.
		if ((mStatus & 0x2000) == 0) {
			velocityX += accelX * deltaTime;
			velocityY += accelY * deltaTime;
			velocityZ += accelZ * deltaTime;
		}
		mXVal += velocityX * deltaTime;
		mYVal += velocityY * deltaTime;
		zVal  += velocityZ * deltaTime;
	}
	/**
	 * Only queues the change: animIndex keeps its old value until refreshAnim() runs in the next
	 * update(), and earlier hold flags are replaced by animFlags.
	 */
	public final void setAnim(int animIndex, int animFlags) {
		mStatus = ~0xF800;
		mStatus |= (0x8000 | animFlags);
		pendingAnimIndex = animIndex;
	}
	/**
	 * spriteIds, physics and behavior survive init(), so a reused node keeps its previous tables
	 * until new ones are set.
	 */
	public final void init() {							
		mIsVisible = false;	
		tag = 0;	
		mStatus = 0x0000;							
		mSpriteId = 0;							
		animIndex = pendingAnimIndex = 0;							
		frameCount = 0;							
		frameIndex = 0;						
		frameElapsed = 0;									
		mIsAssignOrigin = false;
		mOriginX = 0;						
		mOriginY = 0;		
		mXVal = 0;							
		mYVal = 0;							
		zVal  = 0;
		velocityX=0;
		velocityY=0;
		velocityZ=0;
		accelX=0;
		accelY=0;
		accelZ=0;
		offsetX=0;
		offsetY=0;
		hitLeft = 0;						
		hitRight = 0;						
		hitUp = 0;							
		hitDown = 0;
		hitFront = 0; // Z 坐标正方向  
        hitBack  = 0; // Z 坐标负方向  
		mDepth = 0;
		mScaleX = 1.0f;							
		mScaleY = 1.0f;							
		mFlipX = false;							
		mFlipY = false;
		mRotation = 0.0f;							
		mRed = 1.0f;							
		mGreen = 1.0f;							
		mBlue = 1.0f;							
		mAlpha = 1.0f;
		finished=false;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go only to the attached behavior; the node itself always reports them as
		// unhandled.
		if (behavior != null)
			behavior.onTouchEvent(event);
		if ((event.getAction() == MotionEvent.ACTION_DOWN) ||
			(event.getAction() == MotionEvent.ACTION_MOVE )) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		return false;
	}
	public final void setBehavior(CCNodeFun nodeFun) {
		
		this.behavior = nodeFun;
	}
	public final void setSpriteIds(int ids[][]) {
		this.spriteIds = ids;
	}
	@Override
	public void update(float deltaTime) {
		if (!mIsVisible)
			return;
		refreshAnim();
		updatePhysics(deltaTime);
		advanceFrame(deltaTime);
		if (behavior != null)
			behavior.update(deltaTime);
		// The behavior may have released the node during this tick, and a released node is not
		// drawn.
		if (!mIsVisible)
			return;
		draw();
	} 
	public final void setPhysics(int p[][]) {
		this.physics = p;
	}
	
}
