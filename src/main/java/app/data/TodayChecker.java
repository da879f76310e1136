/*
 * Reports whether the named SPUtils store holds data saved today, judged by its "time" entry.
 */
package app.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.rendara.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TodayChecker extends Utils {
   public static boolean isUpdatedToday(String spName) {
      SPUtils spUtils = SPUtils.getInstance(spName);
      DateFormat format = new SimpleDateFormat("yyyy.MM.dd");
      Calendar calendar = Calendar.getInstance();
      boolean updatedToday;
      // All three must hold: non-empty "time", non-empty "datas", and "time" equal to today's
      // local date as yyyy.MM.dd; a value saved on any earlier day gives false.
      if(!TextUtils.isEmpty(spUtils.getString("time", "")) && !TextUtils.isEmpty(spUtils.getString("datas", "")) && spUtils.getString("time", "").equals(format.format(calendar.getTime()))) {
         updatedToday = true;
      } else {
         updatedToday = false;
      }

      return updatedToday;
   }
}
