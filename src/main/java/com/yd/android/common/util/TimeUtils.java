/*
 * Turns timestamps and durations into Chinese display text. Recent times read as a count of
 * minutes or hours ago, other moments as dates or as day labels relative to today, and durations
 * as minute-second, clock-style or day-hour-minute strings. Each formatter builds its own
 * SimpleDateFormat per call, except the one that formatRecent keeps in a static field.
 */
package com.yd.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    /**
     * Checks units from largest down, taking a year as 365 days and a month as 30. Example:
     * 5400000 ms is 5400 s, which is under a day, and 5400/3600 is 1, so the result is "1小时前";
     * under 60 s gives "刚刚".
     */
    private static String formatElapsed(long elapsedMillis){
        long elapsedsec = elapsedMillis/1000;
        long elapsed = 0;
        if((elapsed = elapsedsec/(60*60*24*365)) != 0){
            return elapsed+"年前";
        }
        if((elapsed = elapsedsec/(60*60*24*30)) != 0){
            return elapsed+"月前";
        }
        if((elapsed = elapsedsec/(60*60*24)) != 0){
            return elapsed+"天前";
        }
        if((elapsed=elapsedsec/(60*60))!=0){
            return elapsed+"小时前";
        }
        if((elapsed=elapsedsec/(60))>0){
            return elapsed+"分钟前";
        }
        return "刚刚";
    }
    
    public static String formatRecent(long timeMills){
        long now = System.currentTimeMillis();
        long elapsed = now - timeMills;
        
        // Only spans under a day reach formatElapsed, so its year, month and day branches are not
        // hit from here; older times show as "MM-dd HH:mm".
        if(elapsed<24*60*60*1000){
            return formatElapsed(elapsed);
        }else{
            return dateFormat.format(new Date(timeMills));
        }
    }
    
    /**
     * 
     * @param timeSecs 秒
     */
    public static String formatDayLabel(long timeSecs){
        String result = null;
        
        try{
            long mills = TimeUnit.SECONDS.toMillis(timeSecs);
            Date date = new Date(mills);
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            
            // Formatting today as yyyy-MM-dd and parsing it back gives local midnight of today.
            Date nowWithoutTime = format.parse(format.format(new Date()));
            
            long nowWithoutTimeSecs = TimeUnit.MILLISECONDS.toSeconds(nowWithoutTime.getTime());
            
            long diffSecs = nowWithoutTimeSecs - timeSecs;
            // diffSecs is the number of seconds from the given time to today's midnight. From
            // -86400 to 0 means a time from today's midnight up to tomorrow's midnight, and from 1
            // to 86400 means yesterday; for example, 23:00 yesterday gives 3600 and "昨天" with the
            // weekday.
            if(diffSecs <= 24*60*60 && diffSecs + 24*60*60 >= 0){//一天之内
                //今天或昨天
                format = new SimpleDateFormat("E");
                
                final String dayOfWeek = format.format(date);
                if(diffSecs <= 0){
                    result = "今天 "+dayOfWeek;
                }else{
                    result = "昨天 "+dayOfWeek;
                }
            }else{
                //显示日期
                format = new SimpleDateFormat("yyyy");
                
                
                // Other dates drop the year only when it matches the current year.
                if(format.format(now).equals(format.format(date))){
                    //同一年
                    format = new SimpleDateFormat("MM-dd E");
                    result = format.format(date);
                }else{
                    format = new SimpleDateFormat("yyyy-MM-dd E");
                    result = format.format(date);
                }
                
            }
        }catch(Exception e){
            // A parse failure leaves result null.
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Uses the default time zone; kk counts hours from 1 to 24, so midnight shows as "24:00".
     */
    public static String formatClock(long timeSecs){
        SimpleDateFormat format = new SimpleDateFormat("kk:mm");
        return format.format(TimeUnit.SECONDS.toMillis(timeSecs));
    }
    
    public static String formatMinutesSeconds(long millis){
        // No padding is added: 125000 ms is 125 s, which is 2 minutes and 5 seconds, so "2分5秒".
        long seconds = millis/1000;
        long minutes = seconds/60;
        seconds -= minutes*60;
        return String.format("%d分%d秒", minutes, seconds);
    }
    
    public static String formatMinutesSecondsCentis(long millis){
        // Example: 125340 ms gives 2 minutes, 5 seconds and 34 hundredths, so "02:05 34"; minutes
        // are not capped at 59.
        long seconds = millis/1000;
        long minutes = seconds/60;
        seconds -= minutes*60;
        long centis = (millis%1000)/10;
        return String.format("%02d:%02d %02d", minutes, seconds, centis);
    }
    
    public static String formatDuration(long millis){
        // Seconds are dropped: 90061000 ms is 1501 minutes, which is 25 hours and 1 minute, then 1
        // day and 1 hour, so "1天1时1分".
        long minutes = (millis/1000)/60;
        int hours = (int)(minutes/60);
        minutes -= hours*60;
        int days = hours/24;
        return String.format("%d天%d时%d分", days, hours-days*24, minutes);
    }
    
    /**
     * 时分秒
     */
    public static String formatHms(long time) {
        String date = null;
        // Negative times give "未知"; hours are not wrapped at 24, and 3725000 ms gives "01:02:05".
        if (time < 0) {
            date = "未知";
        } else {
            long seconds = time / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;
            int hours = (int) (minutes / 60);
            minutes = minutes - hours * 60;
            date = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        }
        return date;
    }
}
