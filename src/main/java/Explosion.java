/*
 * Animates one particle in one of two modes chosen by kind. With a non-negative kind it is a
 * stationary gold pickup that grants that item code when an actor touches it. With a negative kind
 * it is a projectile sent from the player toward the monster indexed by comboTarget, and it awards
 * a kill on contact. The constructor fixes the start point and per-tick velocity, update moves and
 * ages the particle, draw renders it offset by the camera, and collide tests an actor against a
 * box of width by height at the particle.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 爆炸效果类（Explosion）
 * 管理粒子爆炸动画，用于金币飞行和怪物死亡效果。
 */
public final class Explosion {

   
    // 小粒子对象数组
    private Particle[] particles;
    // 是否已结束
    boolean finished;

    /**
     * Width of the box used for clipping and for the collision points: the gold image size for
     * pickups, 10 by 10 for projectiles.
     */
    private int width;

    private int height;
    
    /**
     * A non-negative value is the item code passed to GameCanvas.addItem on pickup; a negative
     * value selects the projectile mode.
     */
    int kind;
    
    /**
     * Counts draw calls and selects where the armor image is drawn; it is reset once it reaches
     * 20.
     */
    private int frame;
    
    private int startX;
    
    private int startY;


    public Explosion(final int x, final int y, final int numParticles, int kind, int value) {
        startX = x;
        startY = y;
        frame = 0;
        this.kind = kind;
        {
            if (this.kind >= 0) {
                width = GameCanvas.goldImage.getWidth();
                height = GameCanvas.goldImage.getHeight();
                particles = new Particle[1];

                // Zero velocity keeps the pickup in place for its lifetime of 300 updates.
                particles[0] = new Particle(startX, startY, 0, 0, 300);

            } else {
                width = 10;
                height = 10;
                particles = new Particle[1];
                
                // The target is the monster indexed by comboTarget, so that index must
                // be within the monsters array when this constructor runs.
                int targetX = GameCanvas.monsters[GameCanvas.comboTarget].offsetX;
    			int targetY = GameCanvas.monsters[GameCanvas.comboTarget].offsetY;
    			int sourceX = 0;
    			int sourceY = 0;
    			// Only player states 1 to 4 set a source point, 6 pixels in from the player edge
    			// facing the monster and 24 below offsetY; any other state leaves the source at
    			// (0, 0).
    			switch (GameCanvas.player.state) {
                case 1:
                case 2:							
                case 3:							
                case 4:
    				if (GameCanvas.player.offsetX <= GameCanvas.monsters[GameCanvas.comboTarget].offsetX) {
    					sourceX = GameCanvas.player.getDrawX()
    					- GameCanvas.cameraX + 6;
    					sourceY = GameCanvas.player.offsetY + 24;
    				} else {
    					sourceX = GameCanvas.player.getDrawX()
    							+ GameCanvas.player.width - GameCanvas.cameraX
    							- 6;
    					sourceY = GameCanvas.player.offsetY + 24;
    				}
                    break;
                default:
                    break;
                }
    			
    			// 按玩家位置到目标怪物的距离计算每帧移动步长
    			int dx = 1;
			    int dy = 1;
			
			    // dis is the squared distance from the source to the target.
			    int dis = (targetX - sourceX) * (targetX - sourceX) + (targetY - sourceY) * (targetY - sourceY);			
			    
				// Each axis step is that axis's difference divided by a divisor taken from sqrt(1
				// + 8 * dis); when the divisor is zero the step keeps its default of 1. Integer
				// division truncates, so short distances can give a step of 0.
				if (FixedMath.toInt(FixedMath.sqrt(1 + (dis << 3))) != 0) {
			        dx = (targetX - sourceX) / FixedMath.toInt(FixedMath.sqrt(1 + (dis << 3)));
				}
				
			    if (FixedMath.toInt(FixedMath.sqrt(1 + (dis << 3))) != 0) {
			        dy = (targetY - sourceY) / FixedMath.toInt(FixedMath.sqrt(1 + (dis << 3)));
				}
			    
                particles[0] = new Particle(startX, startY, dx, dy, 300);
            }
        }

    }

    // 绘制所有粒子
    public final void draw(final Graphics g, final int cameraX,
            final int cameraY) {
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].finished) {
                if (kind >= 0) {
                    g.setClip(particles[i].x + cameraX, particles[i].y + cameraY, width, height);
                    // 金币效果，寿命末段闪烁
                    if (particles[i].age < 250 || particles[i].age % 2 == 0) {
                        g.drawImage(GameCanvas.goldImage,
                                particles[i].x + cameraX,
                                particles[i].y + cameraY, 0);
                    }

                    // Shows a 12 by 11 cell of the armor image: frames 0 to 3 and 8 to 11 show the
                    // cell at the particle, frames 4 to 7 show the next cell by shifting the image
                    // left 12, and frames 12 to 19 draw nothing. Because of the increment below,
                    // the next cycle starts at 1.
                    g.setClip(particles[i].x + cameraX, particles[i].y + cameraY, 12, 11);
                    
                    if (frame < 4) {
                        // 按帧数切换绘制位置
        			    g.drawImage(GameCanvas.armorImage,
        	                    particles[i].x + cameraX,
        	                    particles[i].y + cameraY, 0);
        			} else if (frame < 8) {
        	 			g.drawImage(GameCanvas.armorImage, particles[i].x + cameraX - 12,
        	                    particles[i].y + cameraY, 0);
        	 		} else if (frame < 12) {
        	 			g.drawImage(GameCanvas.armorImage, particles[i].x + cameraX,
        	                    particles[i].y + cameraY, 0);
        	 		} else if (frame < 20) {
        	 		} else {
        	 			frame = 0;
        	 		}
                } else {
                	// Restores the full-screen clip, which the pickup branch narrows.
                	g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                	                	
                	// The head hides at lifetime - 3, the age that collide jumps to on a hit, so a
                	// hit removes it at once.
                	if (particles[i].age < (particles[i].lifetime - 3)) {
                		// 绘制第3帧效果
                        g.drawImage(GameCanvas.effectFrames[3],
                                particles[i].x + cameraX,
                                particles[i].y + cameraY, 0);
                    }
                	
                	if (particles[i].age < (particles[i].lifetime - 2) && particles[i].age > 2) {
                		// 绘制第2帧效果，落后两步
                        g.drawImage(GameCanvas.effectFrames[2],
                                particles[i].x + cameraX - (particles[i].dx << 1),
                                particles[i].y + cameraY - (particles[i].dy << 1), 0);
                    }
                	
                	// There is no upper age bound here, so this trail piece stays visible through
                	// the last updates after a hit.
                	if (particles[i].age > 4) {
                		// 绘制第1帧效果，落后两步
                        g.drawImage(GameCanvas.effectFrames[1],
                                particles[i].x + cameraX - (particles[i].dx << 1),
                                particles[i].y + cameraY - (particles[i].dy << 1), 0);
                    }
                }                	
            }
        }
        frame++;
    }

    // 在每个逻辑帧更新所有粒子的状态
    public final void update() {
        // Counts particles that were live before this step, including one that expires now, so the
        // explosion is marked finished one call after its last particle dies.
        int alive = 0;
        for (int i = 0; i < particles.length; i++) {
            // 还未死亡
            if (!particles[i].finished) {
                particles[i].x += particles[i].dx;
                particles[i].y += particles[i].dy;
                particles[i].age++;
                // 生命周期到，置“死亡”属性
                if (particles[i].age > particles[i].lifetime) {
                    particles[i].finished = true;
                }
                alive++;
            }
        }
        // 粒子全部死亡，爆炸结束
        if (alive == 0) {
            this.finished = true;
            System.gc();
        }
    }

    public final void collide(Actor actor) {
		if (this.finished || !actor.visible) {
			return;
		}
		
		int x, y, age, lifeTime;
		for (int i = 0; i < particles.length; i++) {
			x = particles[i].x;
			y = particles[i].y;			
			
			// Tests the top, left, right and bottom midpoints and the centre of the particle box.
			if ((actor.containsPoint(x + width / 2, y)
					|| actor.containsPoint(x, y + height / 2)
					|| actor.containsPoint(x + width, y + height / 2)
					|| actor.containsPoint(x + width / 2, y + height)
					|| actor.containsPoint(x + width / 2, y + height / 2)) && !particles[i].finished) {
				if (kind >= 0) {
					particles[i].finished = true;
					// Returns on the first pickup, so only one item is granted per call.
					GameCanvas.addItem((byte)kind);
					return;
				} else {
					age = particles[i].age;
					lifeTime = particles[i].lifetime;
					// Setting age to lifetime - 3 stops later calls from awarding again; with
					// lifetime 300, age goes from 297 to 301 over four updates before the particle
					// finishes.
					if (age < lifeTime - 3) {
						particles[i].age = lifeTime - 3;
						actor.animTick = 10;
						GameCanvas.awardKill(actor);
					}
				}
			}
		}
	}
} // end class Explosion
