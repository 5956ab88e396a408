/*
 * Animates one icon that flies out from the host's centre to a point on a circle, sways, can be
 * held under the pressed ring, and shrinks back. onTouch turns touch events into changes of the
 * int state and stamps the start time of each phase. draw reads those times each frame, eases
 * baseRect from the startRect snapshot toward the phase's target, and moves state on when a phase
 * ends. WobbleInterpolator shares startTime to time the sway.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import com.evrotia.goscreenlock.theme.starrysky.getjar.common.AppStats;

final class IconFlyAnimation
{
	/**
	 * Package-private because WobbleInterpolator reads it; draw restarts it when the pop-out ends,
	 * so the sway is timed from the start of state 1.
	 */
	long startTime; // 标识动画开始的时间
	private String	name;

	final ChargingView host; // 宿主，盒子View
	private Bitmap bitmap;
	private Bitmap	selectedBitmap;
	/**
	 * Copy of baseRect taken at each state change; every easing phase interpolates from it, so a
	 * phase starts where the icon already was.
	 */
	private RectF startRect;
	/**
	 * Rectangle the icon occupies; it starts as a zero-size point at the host centre and is
	 * rewritten each frame in states 0, 3, 5 and 6.
	 */
	private RectF baseRect;
	private int size;

	private float angle;

	private int state; // 标识动画状态，具体看状态表
	/**
	 * <pre>
	 *	状态表：
	 *		-1初始化
	 *		0标识向上滑动显示动画
	 *		1标识旋转已经到最大角度的飞翔动画
	 *			4标识旋转已结束的飞翔动画
	 *		3标识向下回收动画
	 *			 5 停留 被戳破 
	 *			 6停留 被戳破后 返回 
	 */
	private float[] anchor;
	private float scale;
	private float radius;	// 飞出距离


	private WobbleInterpolator	wobble; // 旋转插值器
	private Interpolator overshoot;
	private Interpolator linear;
	private Matrix matrix;
	private long	holdStartTime;
	private Paint	paint;
	private long returnStartTime;
	/**
	 * True from the moment the pressed ring enters the hold zone until it leaves it or reset runs;
	 * ACTION_UP reads it to avoid a second feedback.
	 */
	private boolean	held;

	public IconFlyAnimation(ChargingView host, Bitmap bitmap, Bitmap selected, int angle, String name)
	{
		this.host = host;
		this.state = -1;
		this.held = false;
		this.overshoot = new OvershootInterpolator(2.2f);
		this.linear = new LinearInterpolator();
		this.wobble = new WobbleInterpolator(this);
		this.matrix = new Matrix();
		this.scale = 1;
		this.paint = new Paint();
		this.name = name;
		this.bitmap = bitmap;
		this.selectedBitmap = selected;
		this.angle = angle;
		this.size = ScreenUtil.scaleWidth(42);
		this.radius = 5.2f * size;
		// Angle is in degrees clockwise from straight up, since y grows downward: if size is 42,
		// radius is 218.4, so angle 90 gives dx 218 and dy 0, and the anchor sits 218 px right of
		// centre.
		int dx = (int) (Math.sin((double) angle / 180 * Math.PI) * radius);
		int dy = (int) (Math.cos((double) angle / 180 * Math.PI) * radius);
		this.anchor = new float[] { host.centerX + dx, host.centerY - dy };
		this.baseRect = new RectF(
				host.centerX,
				host.centerY,
				host.centerX,
				host.centerY);
		// Matrix drawing uses this so the bitmap comes out 2*size wide: a 168 px bitmap with size
		// 42 gets scale 0.5.
		scale = size * 2 / (float) this.bitmap.getWidth();
		paint.setAntiAlias(true);
	}

	/**
	 * 处理触屏事件
	 * @param event
	 */
	public void onTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
		// 手指接触屏幕，标识可以开始动画
		case MotionEvent.ACTION_DOWN:
			this.startRect = new RectF(baseRect);
			this.state = 0;
			wobble.reset();
			this.startTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = host.ringRect.centerX() - anchor[0];
			float y = host.ringRect.centerY() - anchor[1];
			// 当前手指位置与Icon位置在某个距离之内，为手指已握住Icon
			if (x * x + y * y < (size * 7) * size)
			{
				// A hold needs the host pressing and the pop-out finished (state not 0); otherwise
				// the hold is cleared.
				if (host.pressing && state != 0)
				{
					// holdStartTime stays non-zero while the ring stays inside, so later MOVE
					// events do not restart the hold.
					if (holdStartTime == 0)
					{
						startRect = new RectF(baseRect);
						this.holdStartTime = System.currentTimeMillis();
						this.state = 5;
						held = true;
						if (ScreenConfig.quake)
						{
							AppStats.performFeedback(host.getContext());
						}
					}
				}
				else
				{
					holdStartTime = 0;
					held = false;
				}
			}
			else
			{
				holdStartTime = 0;
				held = false;
				// Leaving the zone while still pressed after a hold starts the 100 ms slide back
				// to the anchor.
				if (host.pressing && x * x + y * y > (size * 7) * size && state == 5)
				{
					startRect = new RectF(baseRect);
					this.returnStartTime = System.currentTimeMillis();
					this.state = 6;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			float nx = host.ringRect.centerX() - anchor[0];
			float ny = host.ringRect.centerY() - anchor[1];
			if ((nx * nx + ny * ny) < (size * 7) * size)
			{
				// 触发宿主的点击处理
				host.onIconSelected();
				// A held icon already gave feedback on entering the zone, so only an unheld
				// selection gives it here.
				if (!held && ScreenConfig.quake)
				{
					AppStats.performFeedback(host.getContext());
				}
				AppStats.handleSelect(host.getContext(), name);
			}
			// 如果当前 游离点 离盒子的中心 少于1个像素则回去
			if (Math.round(host.ringRect.centerX()) == Math.round(host.centerX)
					&& Math.round(host.ringRect.centerY()) == Math.round(host.centerY))
			{
				startRect = new RectF(baseRect);
				this.state = 3;
				this.startTime = System.currentTimeMillis();
			}
			break;
		}
	}

	public boolean isHeld()
	{
		return held;
	}

	/**
	 * 重置动画
	 */
	public void reset()
	{
		state = -1;
		held = false;
	}

	/**
	 * 开始回收动画
	 */
	public void startReturn()
	{
		// The return is ignored during the pop-out, which then runs on into state 1.
		if (state != 0)
		{
			startRect = new RectF(baseRect);
			this.state = 3;
			this.startTime = System.currentTimeMillis();
		}
	}

	// 屏幕绘制
	public void draw(Canvas canvas)
	{
		// State -1 has no case, so nothing is drawn until a touch or startReturn sets a phase.
		switch (state)
		{
		// 处理弹出动画
		case 0:
			// 280 ms pop-out; the overshoot tension of 2.2 carries the icon briefly past the
			// anchor before it settles.
			float factor0 = (System.currentTimeMillis() - startTime + 0.1f) / 280f;
			if (factor0 < 1f)
			{
				factor0 = overshoot.getInterpolation(factor0);
			}
			else
			{
				factor0 = 1f;
				this.startTime = System.currentTimeMillis();
				state = 1;
			}
			float dx = (startRect.centerX() - anchor[0]);
			float dy = (startRect.centerY() - anchor[1]);
			float off = size - startRect.width() / 2f;
			// Moves the centre from startRect's centre to the anchor and the half-width from
			// startRect's to size: from a point at (360,640) to an anchor at (578,640) with size
			// 42, dx is -218 and off is 42, so at factor 1 left is 536 and right is 620.
			baseRect.left = startRect.left - dx * factor0 - off * factor0;
			baseRect.right = startRect.right - dx * factor0 + off * factor0;
			baseRect.top = startRect.top - dy * factor0 - off * factor0;
			baseRect.bottom = startRect.bottom - dy * factor0 + off * factor0;
			canvas.drawBitmap(bitmap, null, baseRect, paint);
			break;
		// 处理漂浮动画
		case 1:
			float nx = (host.ringRect.centerX() - anchor[0]);
			float ny = (host.ringRect.centerY() - anchor[1]);
			// For angles that are not multiples of 180 the vector is negated, which turns the
			// measured direction by 180 degrees.
			if (angle % 180 != 0)
			{
				nx = anchor[0] - host.ringRect.centerX(); // 修改一下正负
				ny = anchor[1] - host.ringRect.centerY(); // 修改一下正负
			}
			// 当前角度
			float currAngle = (float) (Math.atan2(nx, ny) * 180 / Math.PI);
			float wobbleAngle = wobble.nextWobble();
			matrix.setScale(scale, scale);
			matrix.postTranslate(baseRect.left, baseRect.top);
			// Scale to 2*size, place at baseRect's corner, then turn about baseRect's centre by
			// the base angle minus the ring direction, plus up to 20 degrees of sway.
			matrix.postRotate(angle - currAngle + 20 * wobbleAngle,
					baseRect.centerX(),
					baseRect.centerY()); // 处理圆周旋转
			canvas.drawBitmap(bitmap, matrix, paint);
			// The sway ends when nextWobble returns exactly 0; state 4 then draws the same
			// rotation without it.
			if (wobbleAngle == 0)
			{
				state = 4;
			}
			break;
		case 4:
			float nx4 = (host.ringRect.centerX() - anchor[0]);
			float ny4 = (host.ringRect.centerY() - anchor[1]);
			if (angle % 180 != 0)
			{
				nx4 = anchor[0] - host.ringRect.centerX(); // 修改一下正负
				ny4 = anchor[1] - host.ringRect.centerY(); // 修改一下正负
			}
			// 当前角度
			float currAngle4 = (float) (Math.atan2(nx4, ny4) * 180 / Math.PI);
			matrix.setScale(scale, scale);
			matrix.postTranslate(baseRect.left, baseRect
					.top);
			matrix.postRotate(angle - currAngle4,
					baseRect.centerX(),
					baseRect.centerY()); // 处理圆周旋转
			canvas.drawBitmap(bitmap, matrix, paint);
			break;
		// 处理回收动画
		case 3:
			float factor3 = (System.currentTimeMillis() - startTime) / 180f;
			if (factor3 < 1f)
			{
				factor3 = linear.getInterpolation(factor3);
			}
			else
			{
				startTime = 0;
				factor3 = 1;
			}
			float dx3 = (startRect.centerX() - host.centerX);
			float dy3 = (startRect.centerY() - host.centerY);
			float off3 = startRect.width() / 2f;
			// The centre moves to the host centre while each side closes in by half the starting
			// width, so at factor 1 the rect is a zero-size point there and state goes back to -1.
			baseRect.left = startRect.left - dx3 * factor3 + off3 * factor3;
			baseRect.right = startRect.right - dx3 * factor3 - off3 * factor3;
			baseRect.top = startRect.top - dy3 * factor3 + off3 * factor3;
			baseRect.bottom = startRect.bottom - dy3 * factor3 - off3 * factor3;
			if (factor3 >= 1)
			{
				this.state = -1;
			}
			canvas.drawBitmap(bitmap, null, baseRect, paint);
			break;
		case 5:
			// 100 ms slide of the icon's centre onto the ring centre, read afresh each frame so
			// the target moves with the ring.
			float factor5 = (System.currentTimeMillis() - holdStartTime) / 100f;
			if (factor5 < 1)
			{
				factor5 = linear.getInterpolation(factor5);
			}
			else
			{
				factor5 = 1;
			}
			float centerX = host.ringRect.centerX();
			float centerY = host.ringRect.centerY();
			float dx5 = (startRect.centerX() - centerX);
			float dy5 = (startRect.centerY() - centerY);
			baseRect.left = startRect.left - dx5 * factor5;
			baseRect.right = startRect.right - dx5 * factor5;
			baseRect.top = startRect.top - dy5 * factor5;
			baseRect.bottom = startRect.bottom - dy5 * factor5;

			float nx5 = (host.ringRect.centerX() - anchor[0]);
			float ny5 = (host.ringRect.centerY() - anchor[1]);
			if (angle % 180 != 0)
			{
				nx5 = anchor[0] - host.ringRect.centerX(); // 修改一下正负
				ny5 = anchor[1] - host.ringRect.centerY(); // 修改一下正负
			}
			// 当前角度
			float currAngle5 = (float) (Math.atan2(nx5, ny5) * 180 / Math.PI);
			matrix.setScale(scale, scale);
			matrix.postTranslate(baseRect.left, baseRect
					.top);
			matrix.postRotate(angle - currAngle5,
					baseRect.centerX(),
					baseRect.centerY()); // 处理圆周旋转
			// Once the slide completes, the selected bitmap is drawn filling the ring rect instead
			// of the rotated icon.
			if (factor5 == 1)
			{
				canvas.drawBitmap(selectedBitmap, null, host.ringRect, paint);
			}
			else
			{
				canvas.drawBitmap(bitmap, matrix, paint);
			}
			break;
		case 6:
			// 100 ms slide from where the held icon was back to the anchor, after which state 4
			// resumes.
			float factor6 = (System.currentTimeMillis() - returnStartTime) / 100f;
			if (factor6 < 1f)
			{
				factor6 = linear.getInterpolation(factor6);
			}
			else
			{
				factor6 = 1f;
				this.state = 4;
			}
			float dx6 = (startRect.centerX() - anchor[0]);
			float dy6 = (startRect.centerY() - anchor[1]);
			baseRect.left = startRect.left - dx6 * factor6;
			baseRect.right = startRect.right - dx6 * factor6;
			baseRect.top = startRect.top - dy6 * factor6;
			baseRect.bottom = startRect.bottom - dy6 * factor6;

			float nx6 = (host.ringRect.centerX() - anchor[0]);
			float ny6 = (host.ringRect.centerY() - anchor[1]);
			if (angle % 180 != 0)
			{
				nx6 = anchor[0] - host.ringRect.centerX(); // 修改一下正负
				ny6 = anchor[1] - host.ringRect.centerY(); // 修改一下正负
			}
			// 当前角度
			float currAngle6 = (float) (Math.atan2(nx6, ny6) * 180 / Math.PI);
			matrix.setScale(scale, scale);
			matrix.postTranslate(baseRect.left, baseRect
					.top);
			matrix.postRotate(angle - currAngle6,
					baseRect.centerX(),
					baseRect.centerY()); // 处理圆周旋转
			canvas.drawBitmap(bitmap, matrix, paint);
			break;
		}
	}


}
