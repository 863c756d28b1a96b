/*
 * Draws a clock face onto a Canvas: a ring centred in the surface, and a small dot that travels
 * round the ring once a minute with the current second printed next to it. Centred text shows the
 * time, with an optional date line above and an optional weekday or AM/PM line below. updateSize
 * must run first to set centre and radius. updateHands then places the dot from the current second
 * and stores the angle in Global, which draw reads back to print the seconds label. Colours, sizes
 * and which lines appear are read from default SharedPreferences on every draw, so a changed
 * setting shows on the next frame. When xx1 is true, the default, each element is painted twice,
 * blurred glow first and sharp on top.
 */
package com.pellavan.ledminimalclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockRenderer {

	/**
	 * textCenterX and textCenterY are set to the same surface centre as centerX and centerY; text
	 * positions and the seconds-label offsets are scaled from them.
	 */
	int textCenterX,textCenterY,dayOfMonth,hour12,minute,hour24;
	private Paint timeTextPaint;
	private Paint textGlowPaint;
	Rect textBounds;
	Boolean flag;
	Context context;
	String hour12Text=null,minuteText=null,hour24Text=null,amPm=null,dayText,weekday,month,monthNumber,monthTwoDigit,monthShort,monthLong,dateText,year,timeText12,timeText24;
	int textSize = 120,textHalfHeight;

	private SharedPreferences prefs;

	private Paint backgroundPaint;
	private Paint ringPaint;
	private Paint ringGlowPaint;
	private Paint handPaint;
	private Paint dotPaint;
	private Paint handGlowPaint;
	private Paint digitPaint;
	private Paint digitGlowPaint;

	private Calendar calendar;

	private int centerX;
	private int centerY;
	private float radius;
	private float handRadius;

	private int handX;
	private int handY;

	/**
	 * Only fixed styles are set here; every colour and text size is applied in draw from
	 * preferences. The glow paints carry a 6 px normal blur mask, so drawing them under the
	 * matching sharp paint gives a halo.
	 */
	public ClockRenderer(Context context) {
		this.context = context;
		backgroundPaint = new Paint();

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3);

		ringGlowPaint = new Paint();
		ringGlowPaint.setAntiAlias(true);
		ringGlowPaint.setStyle(Paint.Style.STROKE);
		ringGlowPaint.setStrokeWidth(3);
		ringGlowPaint.setMaskFilter(new BlurMaskFilter(6, Blur.NORMAL));
		
		handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.FILL);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.WHITE);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeWidth(4);

		handGlowPaint = new Paint();
		handGlowPaint.setAntiAlias(true);
		handGlowPaint.setColor(Color.WHITE);
		handGlowPaint.setStyle(Paint.Style.STROKE);
		handGlowPaint.setStrokeWidth(4);
		handGlowPaint.setMaskFilter(new BlurMaskFilter(6, Blur.NORMAL));

		digitPaint = new Paint();

		digitGlowPaint = new Paint();
		
		calendar = Calendar.getInstance();

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

	}

	public synchronized void updateSize(int width, int height) {
		centerX = width / 2;
		centerY = height / 2;
		textCenterX = width / 2;
		textCenterY = height / 2;
		// One third of the shorter side, divided as ints before widening, e.g. 1080x1920 gives
		// radius 360 and handRadius 72.
		radius = (width < height ? width : height) / 3;
		handRadius = 0.2f * radius;
		updateHands();
	}

	public synchronized void updateHands() {
		calendar.setTime(new Date());
		int seconds = calendar.get(Calendar.SECOND);
		// Six degrees per second; the added 90 makes the minus-cos/minus-sin formulas below put
		// second 0 at the top (cos 0, sin 1 gives centerY-radius) and second 15 at the right
		// (angle 180, cos -1 gives centerX+radius), moving clockwise.
		Global.secondsAngle = seconds * 6;
		Global.handAngle = seconds * 6;
		Global.handAngle += 90;
		handX = (int) (centerX - radius
				* Math.cos(Math.toRadians(Global.handAngle)));
		handY = (int) (centerY - radius
				* Math.sin(Math.toRadians(Global.handAngle)));
	}

	public synchronized void draw(Canvas canvas) {

		// drawPaint fills the whole canvas with the zz5 colour (black if unset), which wipes the
		// previous frame before anything else is drawn.
		backgroundPaint.setColor(prefs.getInt("zz5", Color.BLACK));
		canvas.drawPaint(backgroundPaint);

		ringPaint.setColor(prefs.getInt("zz4", Color.WHITE));
		ringGlowPaint.setColor(prefs.getInt("zz4", Color.WHITE));
		
		// The ring uses the zz4 colour for both paints; only the glow pass depends on xx1.
		if (prefs.getBoolean("xx1", true)) {
			canvas.drawCircle(centerX, centerY, radius, ringGlowPaint);
			canvas.drawCircle(centerX, centerY, radius, ringPaint);
		} else {
			canvas.drawCircle(centerX, centerY, radius, ringPaint);
		}

		// The dot is filled with zz2 (black if unset), then stroked in zz3, so it shows as an
		// outlined ring over the filled interior.
		handPaint.setColor(prefs.getInt("zz2", Color.BLACK));
		canvas.drawCircle(handX, handY, handRadius, handPaint);
		
		
		dotPaint.setColor(prefs.getInt("zz3", Color.WHITE));		
		handGlowPaint.setColor(prefs.getInt("zz3", Color.WHITE));

		if (prefs.getBoolean("xx1", true)) {
			canvas.drawCircle(handX, handY, handRadius, handGlowPaint);
			canvas.drawCircle(handX, handY, handRadius, dotPaint);
		} else {
			canvas.drawCircle(handX, handY, handRadius, dotPaint);
		}
		
		// Seconds label size is a tenth of the centre x, e.g. 54 px on a 1080 px wide surface.
		digitPaint.setTextSize(textCenterX/10);
		digitPaint.setColor(prefs.getInt("zz1", Color.WHITE));

		digitGlowPaint.setTextSize(textCenterX/10);
		digitGlowPaint.setColor(prefs.getInt("zz1", Color.WHITE));
		digitGlowPaint.setMaskFilter(new BlurMaskFilter(6, Blur.NORMAL));
		
		// secondsAngle was stored as second*6, so dividing by 6 recovers 0-59; in the drawText
		// calls the cast and division bind before string concatenation, so "0"+(int)angle/6 gives
		// "07" for second 7.
		int second = (int)Global.secondsAngle/6;
		// Any exception while drawing the seconds label is caught here, and the rest of the frame
		// is still drawn.
		try{
			int width = context.getResources().getDisplayMetrics().widthPixels;
			// Display width above height is treated as landscape: the baseline sits textCenterY/20
			// below the dot centre, versus textCenterY/42 in portrait. In both, x starts
			// textCenterX/16 left of the dot centre.
			if(width > context.getResources().getDisplayMetrics().heightPixels) {
				// Seconds 0-9 get a leading zero so the label is always two digits.
				if(second <= 9) {
					if (prefs.getBoolean("xx1", true)) {
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitGlowPaint);
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitPaint);
					}else {
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitPaint);
					}
				}else {
					if (prefs.getBoolean("xx1", true)) {
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitGlowPaint);
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitPaint);
					}else {
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/20, digitPaint);
					}
				}
			}else {
				if(second <= 9) {
					if (prefs.getBoolean("xx1", true)) {
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitGlowPaint);
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitPaint);
					}else {
						canvas.drawText("0"+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitPaint);
					}
				}else {
					if (prefs.getBoolean("xx1", true)) {
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitGlowPaint);
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitPaint);
					}else {
						canvas.drawText(""+(int)Global.secondsAngle/6, handX-textCenterX/16, handY+textCenterY/42, digitPaint);
					}
				
				}
			}
		}catch(Exception e){}
		
		// A fresh Calendar read, separate from the one updateHands uses, so the text time and the
		// dot position come from two reads of the clock.
		Calendar c = Calendar.getInstance(); 
	    SimpleDateFormat sdf = new SimpleDateFormat("MM");
	    month = sdf.format(c.getTime()); // gets current month
		year = (String) DateFormat.format("yyyy", new java.util.Date());
		weekday  = (String) DateFormat.format("EEEE", new java.util.Date());
		hour24 = c.get(Calendar.HOUR_OF_DAY);
		// Calendar.HOUR runs 0-11, so both noon and midnight give 0; the padded "00" is replaced
		// by "12" below, e.g. 12:05 PM shows as 12:05.
		hour12 = c.get(Calendar.HOUR);
		minute = c.get(Calendar.MINUTE);
		//hour12
		if(hour12<10){
			hour12Text = "0" + c.get(Calendar.HOUR);
			if(hour12Text.equalsIgnoreCase("00")){
				hour12Text="12";
			}
		}else{
			hour12Text = "" + c.get(Calendar.HOUR);
		}
		//hour24
		if(hour24<10){
			hour24Text = "0" + c.get(Calendar.HOUR_OF_DAY);
		}else{
			hour24Text = "" + c.get(Calendar.HOUR_OF_DAY);
		}
		//minute
		if(minute<10){
			minuteText = "0" + c.get(Calendar.MINUTE);
		}else{
			minuteText = "" + c.get(Calendar.MINUTE);
		}
		// At 21:07 this gives timeText24 "21:07" and timeText12 "09:07".
		timeText24 = hour24Text+":"+minuteText;
		timeText12 = hour12Text+":"+minuteText;
		
		timeTextPaint = new Paint(); 
		timeTextPaint.setAntiAlias(true); 
		timeTextPaint.setTextAlign(Align.CENTER); 
		timeTextPaint.setColor(prefs.getInt("zz6", Color.WHITE)); 
		
		textGlowPaint = new Paint(); 
		textGlowPaint.setAntiAlias(true); 
		textGlowPaint.setTextAlign(Align.CENTER); 
		textGlowPaint.setColor(prefs.getInt("zz6", Color.WHITE)); 
		textGlowPaint.setMaskFilter(new BlurMaskFilter(6, Blur.NORMAL));
		
		// xx91 comes from the size seek bar (0-30, default 30), so textSize runs 40-70 dp. The
		// date uses a quarter of it, the lower line a third and the time the full size, all in
		// integer division: 70 gives 17, 23 and 70 dp.
		textSize = 40+prefs.getInt("xx91", 30);
		textBounds = new Rect(); 
		textHalfHeight = Math.abs(textBounds.height()) / 2; 
		
		timeTextPaint.setTextSize(dpToPixels(textSize/4));
		textGlowPaint.setTextSize(dpToPixels(textSize/4));
		if(prefs.getBoolean("xx4", true)) {
			if (prefs.getBoolean("xx1", true)) {
				// The date line, shown only when xx4 is true, sits textSize/1.5 dp above centre,
				// e.g. (int)46.67 = 46 dp for size 70; its layout comes from formatDate with xx101
				// (default 1).
				canvas.drawText(formatDate(prefs.getInt("xx101", 1)), textCenterX, textCenterY-textHalfHeight-dpToPixels((int)(textSize/1.5)), textGlowPaint);
				canvas.drawText(formatDate(prefs.getInt("xx101", 1)), textCenterX, textCenterY-textHalfHeight-dpToPixels((int)(textSize/1.5)), timeTextPaint);
			}else {
				canvas.drawText(formatDate(prefs.getInt("xx101", 1)), textCenterX, textCenterY-textHalfHeight-dpToPixels((int)(textSize/1.5)), timeTextPaint);
			}
		}
		
		timeTextPaint.setTextSize(dpToPixels(textSize/3));
		textGlowPaint.setTextSize(dpToPixels(textSize/3));
		// AM_PM is either AM or PM, so amPm is always set before it can be drawn.
		if (c.get(Calendar.AM_PM) == Calendar.AM)     {amPm = "AM";}
		else if (c.get(Calendar.AM_PM) == Calendar.PM){amPm = "PM";}
        // xx3 true pairs the 24-hour time with a weekday line; false pairs the 12-hour time with
        // an AM/PM line. xx2 decides whether that lower line is drawn at all, textSize dp below
        // centre.
        if(prefs.getBoolean("xx3", true)) {
        	if(prefs.getBoolean("xx2", true)) {
        		if (prefs.getBoolean("xx1", true)) {
        			canvas.drawText(weekday, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), textGlowPaint);
        			canvas.drawText(weekday, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), timeTextPaint);
        		}else {
        			canvas.drawText(weekday, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), timeTextPaint);
        		}
        	}        	
        }else {
        	if(prefs.getBoolean("xx2", true)) {
        		if (prefs.getBoolean("xx1", true)) {
        			canvas.drawText(amPm, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), textGlowPaint);
        			canvas.drawText(amPm, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), timeTextPaint);
        		}else {
        			canvas.drawText(amPm, textCenterX, textCenterY+textHalfHeight+dpToPixels(textSize), timeTextPaint);
        		}
        	}
        }
		
        timeTextPaint.setTextSize(dpToPixels(textSize));
        textGlowPaint.setTextSize(dpToPixels(textSize));
		
		if(prefs.getBoolean("xx3", true)) {
			if (prefs.getBoolean("xx1", true)) {
				// The time baseline sits a third of 70 dp below centre, e.g. at density 3
				// dpToPixels(70) is 210, so 70 px.
				canvas.drawText(timeText24, textCenterX, textCenterY+dpToPixels(70)/3, textGlowPaint);
				canvas.drawText(timeText24, textCenterX, textCenterY+dpToPixels(70)/3, timeTextPaint);
			}else {
				canvas.drawText(timeText24, textCenterX, textCenterY+dpToPixels(70)/3, timeTextPaint);
			}
        }else {
        	if (prefs.getBoolean("xx1", true)) {
        		canvas.drawText(timeText12, textCenterX, textCenterY+dpToPixels(70)/3, textGlowPaint);
        		canvas.drawText(timeText12, textCenterX, textCenterY+dpToPixels(70)/3, timeTextPaint);
        	}else {
        		canvas.drawText(timeText12, textCenterX, textCenterY+dpToPixels(70)/3, timeTextPaint);
        	}
        }

	}
	
	/**
	 * Multiplies by screen density and adds 0.5 before truncating, rounding to the nearest pixel,
	 * e.g. 17 dp at density 2.625 gives 45.125, so 45 px.
	 */
	private int dpToPixels(final float dp) { 
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); 
	}	
		
	/**
	 * Builds the current date as text in one of thirteen layouts picked by format. The day is
	 * zero-padded to two digits, and the month is available as a number, two digits, short name or
	 * long name in the default locale. As a side effect, the date fields and year on this object
	 * are overwritten.
	 */
	public String formatDate(int format){
		Calendar c = Calendar.getInstance();  
		SimpleDateFormat sdfNumeric = new SimpleDateFormat("M");
	    SimpleDateFormat sdfTwoDigit = new SimpleDateFormat("MM");
	    SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
	    SimpleDateFormat sdfLongMonth = new SimpleDateFormat("MMMM");
	    dayOfMonth = c.get(Calendar.DATE);
	    if(dayOfMonth<=9) {
	    	dayText = "0" + dayOfMonth;
	    }else {
	    	dayText = ""+dayOfMonth;
	    }
	    monthNumber  = sdfNumeric.format(c.getTime()); // gets current month
	    monthTwoDigit  = sdfTwoDigit.format(c.getTime()); // gets current month
	    monthShort  = sdfMonth.format(c.getTime()); // month name by using SimpleDateFormat
	    monthLong  = sdfLongMonth.format(c.getTime()); // month name by using SimpleDateFormat
	    year = (String) DateFormat.format("yyyy", new java.util.Date());
	    // Formats 1-4 use month names: day first in 1 and 3, month first in 2 and 4. Formats 5-13
	    // use two-digit months with "/", "-" or "." as separator, in month-day-year,
	    // day-month-year and year-month-day order.
	    if(format==1) {
	    	dateText = dayText + " " + monthLong + " " + year;
	    }else if(format==2) {
	    	dateText = monthLong + " " + dayText + "," + year;
	    }else if(format==3) {
	    	dateText = dayText + " " + monthShort + "," + year;
	    }else if(format==4) {
	    	dateText = monthShort + " " + dayText + "," + year;
	    }else if(format==5) {
	    	dateText = monthTwoDigit + "/" + dayText + "/" + year;
	    }else if(format==6) {
	    	dateText = dayText + "/" + monthTwoDigit + "/" + year;
	    }else if(format==7) {
	    	dateText = year + "/" + monthTwoDigit + "/" + dayText;
	    }else if(format==8) {
	    	dateText = monthTwoDigit + "-" + dayText + "-" + year;
	    }else if(format==9) {
	    	dateText = dayText + "-" + monthTwoDigit + "-" + year;
	    }else if(format==10) {
	    	dateText = year + "-" + monthTwoDigit + "-" + dayText;
	    }else if(format==11) {
	    	dateText = monthTwoDigit + "." + dayText + "." + year;
	    }else if(format==12) {
	    	dateText = dayText + "." + monthTwoDigit + "." + year;
	    }else if(format==13) {
	    	dateText = year + "." + monthTwoDigit + "." + dayText;
	    }else {
	    	// Any value outside 1-13 falls back to the same day/month/year layout as format 6.
	    	dateText = dayText + "/" + monthTwoDigit + "/" + year;
	    }		
		
		return dateText;
	}

}
