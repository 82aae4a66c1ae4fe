package com.teltenex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touchpad. Touches go to the TV as UDP datagrams on targetIP:targetPort, each sent by one of
 * the five senders on a thread of its own:
 * <ul>
 * <li>mouse mode (the browser, or neither option on): "1:&lt;dx&gt;:&lt;dy&gt;", the finger's
 * movement since the last event times the mouse speed (XyDataSender2); a finger lifted without
 * having moved is a click, "3:" (UpdataSender5);</li>
 * <li>game option: "6:&lt;x&gt;:&lt;y&gt;", the finger's position in thousandths of the pad's width
 * and height (XyDataSender4);</li>
 * <li>direct mapping: "4:&lt;x&gt;:&lt;y&gt;", the same position (XyDataSender3);</li>
 * <li>in the game option or direct mapping, lifting the finger sends "12:&lt;x&gt;:&lt;y&gt;"
 * (UpdataSender6).</li>
 * </ul>
 * The settings are static, as the screens set them through the class.
 */
public class PointerLocationView extends View {
	public static String targetIP;
	public static int targetPort = 11533;
	public static String xydata, updata;
	public static int gamescreen;
	public static String targetSnapShot;
	public static Bitmap newBitmap, newBitmap2;
	private static int mouseSpeed = 1, gameOpt, directMappingOpt, browser;
	private static PointerLocationView shown;
	private float lastX, lastY;
	private boolean moved;

	public PointerLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shown = this;
	}

	public static void setTargetIP(String ip) {
		targetIP = ip;
	}

	public static void setMouseSpeed(int speed) {
		mouseSpeed = speed;
	}

	public static void setGameOpt(int opt) {
		gameOpt = opt;
	}

	public static void setDirectMappingOpt(int opt) {
		directMappingOpt = opt;
	}

	/** 0 is game mode, 1 the browser. */
	public static void setBrowser(int opt) {
		browser = opt;
	}

	/**
	 * Loads the game's screen named by targetSnapShot into the bitmap that gamescreen uses, has the
	 * pad redrawn and pauses about 100 ms, so that the callers' loops do not spin.
	 */
	public static void setScreen() {
		try {
			PointerLocationView view = shown;
			if (view != null && targetSnapShot != null) {
				boolean first = gamescreen <= 2;
				Bitmap bitmap = first ? newBitmap : newBitmap2;
				if (bitmap == null || bitmap.isRecycled()) {
					Resources res = view.getResources();
					String name = targetSnapShot.replace(".png", "");
					bitmap = BitmapFactory.decodeResource(res,
							res.getIdentifier(name, "drawable", view.getContext().getPackageName()));
					if (first)
						newBitmap = bitmap;
					else
						newBitmap2 = bitmap;
				}
				view.postInvalidate();
			}
			Thread.sleep(100);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = gamescreen <= 2 ? newBitmap : newBitmap2;
		if (directMappingOpt == 1 && bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX(), y = event.getY();
		if (browser == 1 || (gameOpt != 1 && directMappingOpt != 1)) {
			if (action == MotionEvent.ACTION_DOWN) {
				moved = false;
			} else if (action == MotionEvent.ACTION_MOVE) {
				int dx = (int) ((x - lastX) * mouseSpeed), dy = (int) ((y - lastY) * mouseSpeed);
				if (dx == 0 && dy == 0)
					return true;
				moved = true;
				xydata = "1:" + dx + ":" + dy;
				new Thread(new XyDataSender2(this)).start();
			} else if (action == MotionEvent.ACTION_UP && !moved) {
				updata = "3:";
				new Thread(new UpdataSender5(this)).start();
			}
		} else {
			String at = (int) (x * 1000 / getWidth()) + ":" + (int) (y * 1000 / getHeight());
			if (action == MotionEvent.ACTION_UP) {
				updata = "12:" + at;
				new Thread(new UpdataSender6(this)).start();
			} else if (gameOpt == 1) {
				xydata = "6:" + at;
				new Thread(new XyDataSender4(this)).start();
			} else {
				xydata = "4:" + at;
				new Thread(new XyDataSender3(this)).start();
			}
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
