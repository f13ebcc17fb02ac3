/*
 * Enforces a per-day count cap stored in preferences as a "yyyyMMdd|count" string under
 * storageKey. isAllowed compares today's stored count with engAdded, record adds a new amount to
 * today's count, and getLimit reports a limit that the next rule in the chain can raise. When
 * DeviceInfo.getStatus returns 1, every check passes and nothing is recorded.
 */
package app.cache;

import app.media.DeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DailyQuota extends QuotaRule {
  /**
   * 存储信息的key，当前记录使用这个key将每天的总需求量记下来
   */
  private String storageKey = "iKey";

  /**
   * 是否开启每天的上限数量
   */
  private boolean enable;

  /**
   * 每天的上限
   */
  private int limit;

  /**
   * 每天允许的总量，达到之后不再允许执行
   */
  private int engAdded;

  /**
   * 本地上限不可用时使用的上限
   */
  private int sEngAdded = 0;

  private Context context;

  public DailyQuota(Context context, boolean enable, int limit, int engAdded,
      String storageKey, int sEngAdded) {
    init(context, enable, limit, engAdded, storageKey, sEngAdded);
  }

  private void init(Context context, boolean enable, int limit, int engAdded,
      String storageKey, int sEngAdded) {
    this.context = context;
    this.enable = enable;
    this.limit = limit;
    this.engAdded = engAdded;
    this.storageKey = storageKey;
    this.sEngAdded = sEngAdded;
  }

  @Override
  public int getLimit() {
    // Status 1 or a non-positive limit falls back to sEngAdded, and a non-positive fallback means
    // no cap: for example, limit 0 and sEngAdded 0 give Integer.MAX_VALUE.
    boolean af = DeviceInfo.getStatus(context) == 1;
    int limit;
    if (!af && this.limit > 0) {
      limit = this.limit;
    } else {
      limit = sEngAdded;
      if (limit <= 0 || limit >= Integer.MAX_VALUE) {
        limit = Integer.MAX_VALUE;
      }
    }

    if (next != null) {
      // The larger of this rule's limit and the chained rule's limit wins.
      return Math.max(limit, next.getLimit());
    }
    return limit;
  }

  @Override
  protected boolean isAllowed() {
    if (DeviceInfo.getStatus(context) == 1) {
      return true;
    }

    if (!enable) {
      // 禁用监控
      return false;
    }

    String data = PrefsUtil.getString(context, storageKey);
    if (TextUtils.isEmpty(data)) {
      // 表明没有达到最大值，允许执行
      return true;
    }

    String[] v = data.split("\\|");
    if (v != null && v.length >= 2) {
      String date = v[0];
      String today = CodecUtil.format(System.currentTimeMillis(), "yyyyMMdd");
      // 当前不是今天，重置
      if (!today.equals(date)) {
        return true;
      }
      int volume = Integer.parseInt(v[1]);

      // Example: a stored count of 7 with engAdded 10 passes, while 10 fails. A non-numeric count
      // makes parseInt throw NumberFormatException.
      return volume < engAdded;

    } else {
      // 数据格式不正确
      SharedPreferences.Editor editor = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
      editor.remove(storageKey);
      editor.apply();
    }

    return true;
  }

  /**
   * 记录本次收集或上传的总量
   */
  @Override
  public void record(int threshold) {
    boolean av = DeviceInfo.getStatus(context) == 1;
    if (av) {
      return;
    }

    String today = CodecUtil.format(System.currentTimeMillis(), "yyyyMMdd");

    String data = PrefsUtil.getString(context, storageKey);
    if (!TextUtils.isEmpty(data)) {
      String[] vs = data.split("\\|");
      if (vs != null && vs.length >= 2) {
        // 当前日期，说明已经存储了今天的量
        if (today.equals(vs[0])) {
          // Example: a stored today|7 with threshold 3 is written back as today|10. An entry from
          // another day is replaced by the new amount alone.
          threshold += Integer.parseInt(vs[1]);
        }
      } else {
        // 数据格式不匹配，先删除
        SharedPreferences.Editor editor = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        editor.remove(storageKey);
        editor.apply();
      }
    }

    data = today + "|" + threshold;
    SharedPreferences.Editor editor = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
    editor.putString(storageKey, data);
    editor.apply();
  }
}
