/*
 * Collects app-wide constant values: share keys, stored-value keys, configuration type codes,
 * section keys, relative server paths, activity request codes, event codes, calendar limits and
 * payment result strings. The nested interfaces group related codes, and their fields are
 * implicitly public static final, so they are read like class constants.
 */
package com.tx.txczsy;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Constants {

    public static final String SHARE_KEY_TITLE="shareTitle";
    public static final String SHARE_KEY_SUB_TITLE="shareSubtitle";
    public static final String SHARE_KEY_IMAGE="shareImageUrl";
    public static final String SHARE_KEY_URL="shareUrl";
    /**
     * Matches the bundle key the support library uses to save fragment state.
     */
    public static final String FRAGMENTS_TAG="android:support:fragments";
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or
     * FileProvider.getUriForFile cannot resolve it.
     */
    public static final String FILE_PROVIDER = "com.tx.txczsy.fileprovider";

    public interface KEY{
        String ACCESS_TOKEN = "access_token";
        String EXPIRE_IN = "expires_in";
        String SHINIANDAYUN = "shiniandayun";
        String SHENGXIAOYUNCHENG ="shengxiaoyuncheng";
        String SHENGXIAO2019 = "shengxiao2019";
        String LIUNIAN2019 = "liunian2019";
        String YEARYUCHENG = "yearyucheng";
    }
    /**
     * 配置数据类型：1、url； 2、切换tab； 3、通用万年历详情页
     */
    public static final String TYPE_URL = "1";
    /**
     * The codes continue past the three documented above: "4" and "5" are also defined. All are
     * strings, so a value is compared as "2", not 2.
     */
    public static final String TYPE_SWITCH_TAB = "2";
    public static final String TYPE_ALMANAC_EXPLAIN_PAGE = "3";
    public static final String TYPE_SHICHEN_YJ_PAGE = "4";
    public static final String TYPE_YIJI_PAGE = "5";


    /**
     * String keys for four sections, named in parallel with the FragmentType values below.
     */
    public static final String MAP_KEY_HOME = "home";
    public static final String MAP_KEY_JIEYI = "jieyi";
    public static final String MAP_KEY_YUNCHENG = "yuncheng";
    public static final String MAP_KEY_PERSONAL = "personal";
    //用户相关
    public static final String KEY_LOCAL_USERID = "localUserId";

    /**
     * Relative paths with a v1 or v2 prefix and no host. Letter case varies between entries, as in
     * Shengxiaoyuncheng and shiniandy, so each path must be used exactly as written.
     */
    public static class url {
        public static final String SERVERS_INFO = "v1/ffsm.servers/info.html";
        public static final String BZZSY_INDEX = "v2/bzzsy/index.html";
        public static final String PAY_LAUNCH = "v1/pay.launch/pay.html";
        public static final String MY_ORDER = "v2/ffsm/my.html";
        public static final String PAY_INFO ="v2/ffsm/payinfo.html";
        public static final String GET_ORDER_INFO = "v2/ffsm/getorderinfo.html";
        public static final String SHENGXIAO_2019 = "v1/shengxiao2019/index.html";
        public static final String CREATE_ORDER = "v2/ffsm/createorder.html";
        public static final String SHENGXIAOYUNCHENG = "v1/Shengxiaoyuncheng/index.html";
        public static final String SHINIANDAYUN = "v1/shiniandy/index.html";
        public static final String LIUNIAN_2019 = "v1/Liunian2019/index.html";
    }


    public static final int FROM_RESET_PASSWORD = 1;
    public static final int LOGIN_SUCCESS_TO_MY_INFO = 2;
    public static final String LETTER = "ysmyxp";
    public static final String KEY_NEED_SHOW_BOTTOM_NAV = "isNeedShowBottomNav";
    /**
     * 支付宝返回信息
     */
    public static final String ALIPAY_SUCCESS = "9000";
    /**
     * Together with ALIPAY_SUCCESS, these are result status strings compared as text, not numbers.
     */
    public static final String ALIPAY_CONFIRM = "8000";

    /**
     * 日历控件
     */
    public static final int CALENDAR_MAX_YEAR = 2050;
    /**
     * Pickers are bounded to the years 1901 through 2050, months 1 to 12 and days 1 to 31. The 31
     * is a single ceiling for every month.
     */
    public static final int CALENDAR_MIN_YEAR = 1901;
    public static final int CALENDAR_MAX_MONTH = 12;
    public static final int CALENDAR_MIN_MONTH = 1;
    public static final int CALENDAR_MAX_DAY = 31;
    public static final int CALENDAR_MIN_DAY = 1;

    /**
     * 启动页面
     */
    public interface BID {
        int BID_BANNER = 103;      //启动页面
        int BID_NAV = 104;
        int BID_CS_MORE =105;
    }

    public interface GENDER{
        int UNKNOWN =0;
        int MALE =1;
        int FEMALE =2;
    }
    /**
     * startActivityForResult请求码
     */
    public interface REQUEST_CODE {
        /**
         * The codes are all distinct (11–13, 36–38, 41, 43, 44), so onActivityResult can tell
         * which request returned.
         */
        int TO_CREATE_USER = 11;     //跳转创建用户
        int TO_PAY = 12;     //跳转到支付界面
        int TO_PAY_YUCHENG = 13;
        int TO_BIND_PHONE = 36;     //到绑定手机界面
        int TO_LOGIN = 37;
        int TO_REGISTER = 38;
        int TO_ORDER = 41;
        int TO_BIND_PHONE2 = 44;
        int TO_PASSWORD_RESET = 43;     //修改密码
    }

    /**
     * 事件类型
     */
    public interface EVENT_TYPE {
        /**
         * Payment events use 15–17 and account events use 1–2, so no two event types share a
         * number.
         */
        int TYPE_WEIXIN_PAY_SUCCESS = 15;
        int TYPE_WEIXIN_PAY_FAILED = 16;
        int TYPE_WEIXIN_PAY_CANCEL = 17;
        int UPDATE_NICKNAME = 1;
        int LOGOUT = 2;
    }

    @IntDef({FragmentType.HOME, FragmentType.JIEYI, FragmentType.PERSONAL,FragmentType.YUNCHEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType{
        int HOME = 0;
        int JIEYI = 1;
        int YUNCHEN = 2;
        int PERSONAL = 3;
    }


}
