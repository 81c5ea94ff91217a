/* Stand-in for the cocos2d-android engine, which no registry serves: a particle emitter that keeps its settings and draws nothing. */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Keeps its settings but never emits or draws particles, unlike the engine. Its only behaviour is
 * auto-removal once the duration plus life and life variance have passed since construction,
 * whereas the engine removes a system after it stops and no live particles remain.
 */
public class CCQuadParticleSystem extends CCNode {
	private final int totalParticles;
	private CCTexture2D texture;
	private CGPoint gravity, posVar;
	private int emitterMode;
	private float duration, elapsed, speed, speedVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
	private float angle, angleVar, life, lifeVar, startSpin, startSpinVar, endSpin, endSpinVar;
	private float startSize, startSizeVar, endSize, emissionRate;
	private ccColor4F startColor, startColorVar, endColor, endColorVar;
	private boolean blendAdditive, autoRemoveOnFinish;

	public CCQuadParticleSystem(int totalParticles) {
		this.totalParticles = totalParticles;
		schedule("update");
	}

	/** Once emission and the last particle's life are over, an auto-removing system leaves its parent. */
	public void update(float dt) {
		elapsed += dt;
		if (autoRemoveOnFinish && elapsed >= duration + life + lifeVar)
			removeFromParentAndCleanup(true);
	}

	public int getTotalParticles() { return totalParticles; }
	public float getLife() { return life; }
	public void setTexture(CCTexture2D t) { texture = t; }
	public void setDuration(float d) { duration = d; }
	public void setEmitterMode(int mode) { emitterMode = mode; }
	public void setGravity(CGPoint g) { gravity = g; }
	public void setSpeed(float s) { speed = s; }
	public void setSpeedVar(float s) { speedVar = s; }
	public void setRadialAccel(float a) { radialAccel = a; }
	public void setRadialAccelVar(float a) { radialAccelVar = a; }
	public void setTangentialAccel(float a) { tangentialAccel = a; }
	public void setTangentialAccelVar(float a) { tangentialAccelVar = a; }
	public void setPosVar(CGPoint p) { posVar = p; }
	public void setAngle(float a) { angle = a; }
	public void setAngleVar(float a) { angleVar = a; }
	public void setLife(float l) { life = l; }
	public void setLifeVar(float l) { lifeVar = l; }
	public void setStartSpin(float s) { startSpin = s; }
	public void setStartSpinVar(float s) { startSpinVar = s; }
	public void setEndSpin(float s) { endSpin = s; }
	public void setEndSpinVar(float s) { endSpinVar = s; }
	public void setStartColor(ccColor4F c) { startColor = c; }
	public void setStartColorVar(ccColor4F c) { startColorVar = c; }
	public void setEndColor(ccColor4F c) { endColor = c; }
	public void setEndColorVar(ccColor4F c) { endColorVar = c; }
	public void setStartSize(float s) { startSize = s; }
	public void setStartSizeVar(float s) { startSizeVar = s; }
	public void setEndSize(float s) { endSize = s; }
	public void setEmissionRate(float r) { emissionRate = r; }
	public void setBlendAdditive(boolean b) { blendAdditive = b; }
	public void setAutoRemoveOnFinish(boolean b) { autoRemoveOnFinish = b; }
}
