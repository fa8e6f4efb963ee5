package animator;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syretor.education.android.R;

import java.util.Random;

public class Animator {
	private Activity act;
	/**
	 * Static, so every Animator shares one ImageView; each new instance replaces it with the imgBg
	 * view of its own activity.
	 */
	private static ImageView img;
	
	/**
	 * The activity's layout must already be set, or findViewById returns null for imgBg.
	 */
	public Animator(Activity _act){
		this.act=_act;
		img=(ImageView)act.findViewById(R.id.imgBg);
	}

	/**
	 * This method plays one randomly chosen animation from the animation items in folder drawable
	 */
	public void androidAnimator() {
		try {
			Thread t = new Thread(new Runnable() {
				public void run() {
					// Main's Timer calls this off the UI thread, and views may only be changed on
					// the UI thread, so all drawable work is posted there.
					act.runOnUiThread(new Runnable() {
						public void run() {
							Random rnd = new Random();
							// nextInt(5) yields 0 to 4, one per case; adding an animation means
							// raising the bound and adding a case.
							int methodCounter = rnd.nextInt(5);
							switch (methodCounter) {
							case 0:
								handShaker();
								break;
							case 1:
								headShaker();
								break;
							case 2:
								blinker();
								break;
							case 3:
								shoulderMover();
								break;
							case 4:
								antennaMover();
								break;
							}
						}
					});
				}
			});
			t.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * This method is designed to make an animation by draw animation items in folder drawable
	 */
	private void handShaker(){
		try{
			// The cast below requires the resource to be an animation list; otherwise the
			// ClassCastException lands in the catch and nothing plays.
			@SuppressWarnings("deprecation")
			Drawable dHandShake = act.getResources().getDrawable(R.drawable.animation_logo_hand_shake);
			img.setImageDrawable(dHandShake);
			// Get the drawable, which has been compiled to an AnimationDrawable object.
			AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
			// Start the animation.
			anim.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is designed to make an animation by draw animation items in folder drawable
	 */
	private void antennaMover(){
		try{			
			@SuppressWarnings("deprecation")
			Drawable dAntenna = act.getResources().getDrawable(R.drawable.animation_logo_antenna);
			img.setImageDrawable(dAntenna);
			// Get the drawable, which has been compiled to an AnimationDrawable object.
			AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
			// Start the animation.
			anim.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * This method is designed to make an animation by draw animation items in folder drawable
	 */
	private void blinker(){
		try{			
			@SuppressWarnings("deprecation")
			Drawable dBlink = act.getResources().getDrawable(R.drawable.animation_logo_blink);
			img.setImageDrawable(dBlink);
			// Get the drawable, which has been compiled to an AnimationDrawable object.
			AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
			// Start the animation.
			anim.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is designed to make an animation by draw animation items in folder drawable
	 */
	private void headShaker(){
		try{			
			@SuppressWarnings("deprecation")
			Drawable dHeadShake = act.getResources().getDrawable(R.drawable.animation_logo_head_shake);
			img.setImageDrawable(dHeadShake);
			// Get the drawable, which has been compiled to an AnimationDrawable object.
			AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
			// Start the animation.
			anim.start();
		}
		catch(Exception e){
		}
	}
	
	/**
	 * This method is designed to make an animation by draw animation items in folder drawable
	 */
	private void shoulderMover(){
		try{
			@SuppressWarnings("deprecation")
			Drawable dSholder = act.getResources().getDrawable(R.drawable.animation_logo_sholder);
			img.setImageDrawable(dSholder);
			// Get the drawable, which has been compiled to an AnimationDrawable object.
			AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
			// Start the animation.
			anim.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
