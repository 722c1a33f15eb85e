/*
 * Turns a request's parameter map into nested, insertion-ordered maps of fortune readings, one
 * static entry method per reading, with shared calendar helpers underneath. Every entry method
 * reads "time" as epoch seconds in Asia/Shanghai, and a missing or non-numeric value throws
 * StandInServer.ApiError. The date then becomes a Bazi of four sexagenary indices, and the birth
 * pillars give the Luck pillars; bzzsy and shiniandy also read "sex", where only "2" counts as
 * female. Shengxiaoyuncheng also reads an optional "otime", falling back to the current time, and
 * builds month, week, day and tomorrow blocks. Scores there and in the 2019 readings are 40 plus a
 * hash of the inputs, shifted by how the branches meet and clamped to 0..100.
 */
package standin;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in content of the fortune readings (v2/bzzsy, v1/Shengxiaoyuncheng, v1/Liunian2019,
 * v1/shengxiao2019, v1/shiniandy) for {@link StandInServer}. The real readings are content that no
 * package computes; here every field the app reads is plain text built from the request: name,
 * gender, birth time, and what follows from the date (the four pillars of the sexagenary cycle,
 * zodiac animal, ten gods, hidden stems, luck pillars). Scores are a simple hash of the dates.
 *
 * Calendar approximations: the month pillars change on fixed Gregorian days (Jan 6, Feb 4, Mar 6,
 * Apr 5, May 6, Jun 6, Jul 7, Aug 8, Sep 8, Oct 8, Nov 7, Dec 7, roughly the twelve "jie" solar
 * terms), and the year pillar changes on Feb 4 (li chun), not on the lunar new year. The day
 * changes at midnight (the 23:00 zi hour is not moved to the next day). Times are read in
 * Asia/Shanghai.
 */
final class Readings {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMAL = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** 木 火 土 金 水, in the order of the generating cycle. */
    static final String[] ELEMENT = {"木", "火", "土", "金", "水"};
    private static final int[] ZHI_ELEMENT = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    /** Hidden stems of each branch, main stem first. */
    private static final int[][] HIDDEN = {{9}, {5, 9, 7}, {0, 2, 4}, {1}, {4, 1, 9}, {2, 6, 4},
            {3, 5}, {5, 3, 1}, {6, 8, 4}, {7}, {4, 7, 3}, {8, 0}};
    /** Branch of the "chang sheng" stage of each stem. */
    private static final int[] CHANGSHENG = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
    private static final String[] STAGE = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /** Day of the month on which the month pillar changes, January to December. */
    private static final int[] JIE_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};
    private static final String[] COLOR = {"绿色", "红色", "黄色", "白色", "蓝色"};
    private static final String[] ORGAN = {"肝胆", "心脏与血液循环", "脾胃", "肺与呼吸道", "肾与泌尿系统"};
    private static final String[] NATURE = {
            "仁慈正直，有上进心，做事有计划，但有时固执己见",
            "热情开朗，行动力强，重情重义，但性子偏急",
            "稳重踏实，讲信用，能吃苦，但有时过于保守",
            "果断刚毅，讲原则，重义气，但言语容易伤人",
            "聪明灵活，善于变通，心思细腻，但容易思虑过多"};
    private static final Map<String, String> GOD_MEANING = new LinkedHashMap<>();

    static {
        GOD_MEANING.put("比肩", "自立自强，宜与朋友合作");
        GOD_MEANING.put("劫财", "竞争增多，需防破财");
        GOD_MEANING.put("食神", "才华得以发挥，生活安逸");
        GOD_MEANING.put("伤官", "创意多变，需防口舌是非");
        GOD_MEANING.put("偏财", "机遇较多，有意外之财");
        GOD_MEANING.put("正财", "收入稳定，宜踏实经营");
        GOD_MEANING.put("七杀", "压力与魄力并存，宜迎难而上");
        GOD_MEANING.put("正官", "名誉地位上升，宜守规矩");
        GOD_MEANING.put("偏印", "善于思考钻研，但易感孤独");
        GOD_MEANING.put("正印", "多得贵人相助，利于学业");
    }

    private Readings() {
    }

    // ---------------------------------------------------------------- the calendar

    /** The four pillars of one moment, each as an index 0..59 of the sexagenary cycle. */
    static final class Bazi {
        final LocalDateTime time;
        final int year, month, day, hour;

        Bazi(LocalDateTime t) {
            time = t;
            int solarYear = t.getYear();
            if (t.getMonthValue() < 2 || (t.getMonthValue() == 2 && t.getDayOfMonth() < JIE_DAY[1])) {
                solarYear--;
            }
            year = Math.floorMod(solarYear - 4, 60);
            int m = t.getMonthValue();
            int monthBranch = Math.floorMod(t.getDayOfMonth() >= JIE_DAY[m - 1] ? m : m - 1, 12);
            int monthStem = Math.floorMod(year % 10 % 5 * 2 + 2 + Math.floorMod(monthBranch - 2, 12), 10);
            month = cycle(monthStem, monthBranch);
            day = (int) Math.floorMod(t.toLocalDate().toEpochDay() - LocalDate.of(1900, 1, 1).toEpochDay() + 10, 60L);
            int hourBranch = (t.getHour() + 1) / 2 % 12;
            hour = cycle(Math.floorMod(day % 10 % 5 * 2 + hourBranch, 10), hourBranch);
        }

        int[] pillars() {
            return new int[]{year, month, day, hour};
        }

        int dayStem() {
            return day % 10;
        }

        /** Count of each element over the four stems and four branches. */
        int[] elementCount() {
            int[] count = new int[5];
            for (int p : pillars()) {
                count[p % 10 / 2]++;
                count[ZHI_ELEMENT[p % 12]]++;
            }
            return count;
        }

        /** The two elements least present: the stand-in's "喜用神". */
        int[] favourable() {
            int[] count = elementCount();
            Integer[] order = {0, 1, 2, 3, 4};
            Arrays.sort(order, (a, b) -> count[a] != count[b] ? count[a] - count[b] : a - b);
            return new int[]{order[0], order[1]};
        }

        int strongest() {
            int[] count = elementCount();
            int best = 0;
            for (int i = 1; i < 5; i++) {
                if (count[i] > count[best]) {
                    best = i;
                }
            }
            return best;
        }
    }

    static int cycle(int stem, int branch) {
        return Math.floorMod(6 * stem - 5 * branch, 60);
    }

    static String name(int cycle) {
        return GAN[cycle % 10] + ZHI[cycle % 12];
    }

    static String tenGod(int dayStem, int stem) {
        boolean same = dayStem % 2 == stem % 2;
        switch (Math.floorMod(stem / 2 - dayStem / 2, 5)) {
            case 0:
                return same ? "比肩" : "劫财";
            case 1:
                return same ? "食神" : "伤官";
            case 2:
                return same ? "偏财" : "正财";
            case 3:
                return same ? "七杀" : "正官";
            default:
                return same ? "偏印" : "正印";
        }
    }

    static String terrain(int stem, int branch) {
        int start = CHANGSHENG[stem];
        return STAGE[stem % 2 == 0 ? Math.floorMod(branch - start, 12) : Math.floorMod(start - branch, 12)];
    }

    /** The day on which the month pillar changes within the given Gregorian month. */
    private static LocalDateTime monthStart(int year, int month) {
        return LocalDate.of(year, month, JIE_DAY[month - 1]).atStartOfDay();
    }

    /** First and last day of the sexagenary month that holds t. */
    static LocalDate[] monthRange(LocalDateTime t) {
        LocalDateTime start = monthStart(t.getYear(), t.getMonthValue());
        if (t.isBefore(start)) {
            LocalDateTime prev = t.minusMonths(1);
            start = monthStart(prev.getYear(), prev.getMonthValue());
        }
        LocalDateTime next = start.plusMonths(1);
        LocalDateTime end = monthStart(next.getYear(), next.getMonthValue());
        return new LocalDate[]{start.toLocalDate(), end.toLocalDate().minusDays(1)};
    }

    static LocalDateTime toTime(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZONE);
    }

    static boolean female(String sex) {
        return "2".equals(sex);
    }

    /** A stable number 0..n-1 from the given parts. */
    static int hash(int n, Object... parts) {
        return Math.floorMod(Arrays.deepToString(parts).hashCode(), n);
    }

    private static String date(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    /** How two branches meet: 六合, 三合, 相冲, 相害, 本命 or 平. */
    static String relation(int a, int b) {
        int d = Math.floorMod(a - b, 12);
        if (d == 0) {
            return "本命";
        } else if ((a + b) % 12 == 1) {
            return "六合";
        } else if (d == 4 || d == 8) {
            return "三合";
        } else if (d == 6) {
            return "相冲";
        } else if ((a + b) % 12 == 7) {
            return "相害";
        }
        return "平";
    }

    private static int relationBonus(String relation) {
        switch (relation) {
            case "六合":
            case "三合":
                return 10;
            case "相冲":
                return -15;
            case "相害":
                return -8;
            default:
                return 0;
        }
    }

    private static String relationText(String relation, String animal) {
        switch (relation) {
            case "六合":
                return "与属" + animal + "的你六合，贵人运佳";
            case "三合":
                return "与属" + animal + "的你三合，诸事顺遂";
            case "相冲":
                return "与属" + animal + "的你相冲，宜稳中求进";
            case "相害":
                return "与属" + animal + "的你相害，需防小人";
            case "本命":
                return "与属" + animal + "的你同支，运势起伏较大";
            default:
                return "与属" + animal + "的你相安无事";
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static String band(int score, String aspect) {
        if (score >= 80) {
            return aspect + "运势旺盛，把握机会可有收获。";
        } else if (score >= 60) {
            return aspect + "运势平稳向好，按部就班即可。";
        } else if (score >= 40) {
            return aspect + "运势有起伏，遇事多留余地。";
        }
        return aspect + "运势偏弱，宜守不宜攻。";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- the request

    private static long birthSeconds(Map<String, String> p) throws StandInServer.ApiError {
        try {
            return Long.parseLong(p.getOrDefault("time", "").trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(StandInServer.STATUS_ERROR, "出生时间有误");
        }
    }

    private static String who(Map<String, String> p) {
        String name = p.get("username");
        return name == null || name.isEmpty() ? "命主" : name;
    }

    /** Luck pillars: direction, start age (years, months) and the eight pillars. */
    private static final class Luck {
        final boolean forward;
        final int ageYear, ageMonth;
        final int[] pillar = new int[8];
        final int[] age = new int[8];
        final int[] year = new int[8];

        Luck(Bazi b, boolean female) {
            boolean yangYear = b.year % 10 % 2 == 0;
            forward = yangYear != female;
            LocalDateTime t = b.time;
            LocalDateTime start = monthStart(t.getYear(), t.getMonthValue());
            LocalDateTime term;
            if (forward) {
                LocalDateTime next = t.isBefore(start) ? start : start.plusMonths(1);
                term = t.isBefore(start) ? start : monthStart(next.getYear(), next.getMonthValue());
            } else {
                LocalDateTime prev = t.minusMonths(1);
                term = t.isBefore(start) ? monthStart(prev.getYear(), prev.getMonthValue()) : start;
            }
            // Three days between birth and the solar term count as one year, one day as four months.
            long hours = Math.abs(Duration.between(t, term).toHours());
            int months = (int) Math.round(hours / 24.0 * 4);
            ageYear = months / 12;
            ageMonth = months % 12;
            for (int i = 0; i < 8; i++) {
                pillar[i] = Math.floorMod(b.month + (forward ? i + 1 : -(i + 1)), 60);
                age[i] = ageYear + 10 * i;
                year[i] = t.getYear() + age[i];
            }
        }
    }

    // ---------------------------------------------------------------- D1 v2/bzzsy/index.html

    static Object bzzsy(Map<String, String> p) throws StandInServer.ApiError {
        LocalDateTime t = toTime(birthSeconds(p));
        Bazi b = new Bazi(t);
        Luck luck = new Luck(b, female(p.get("sex")));
        int ds = b.dayStem();
        String[] keys = {"year", "month", "day", "hour"};
        int[] pillars = b.pillars();

        Map<String, Object> god = new LinkedHashMap<>();
        Map<String, Object> jinian = new LinkedHashMap<>();
        Map<String, Object> hiddenGod = new LinkedHashMap<>();
        Map<String, Object> terrain = new LinkedHashMap<>();
        String[] jinianKeys = {"y", "m", "d", "h"};
        for (int i = 0; i < 4; i++) {
            int stem = pillars[i] % 10;
            int branch = pillars[i] % 12;
            god.put(keys[i], i == 2 ? "日主" : tenGod(ds, stem));
            jinian.put(jinianKeys[i], Arrays.asList(GAN[stem], ZHI[branch]));
            List<String> hide = new ArrayList<>();
            List<String> gods = new ArrayList<>();
            for (int h : HIDDEN[branch]) {
                hide.add(GAN[h]);
                gods.add(tenGod(ds, h));
            }
            hiddenGod.put(keys[i], map("hide", hide, "god", gods));
            terrain.put(keys[i], terrain(ds, branch));
        }
        int[] fav = b.favourable();
        String likeGod = ELEMENT[fav[0]] + "、" + ELEMENT[fav[1]];
        int fetus = cycle((b.month % 10 + 1) % 10, (b.month % 12 + 3) % 12);
        int xun = b.day - b.day % 10;
        List<String> dayEmpty = Arrays.asList(ZHI[(xun + 10) % 12], ZHI[(xun + 11) % 12]);

        Map<String, Object> bazi = new LinkedHashMap<>();
        bazi.put("god", god);
        bazi.put("lunar", map("jinian", jinian));
        bazi.put("_god", hiddenGod);
        bazi.put("terrain", terrain);
        bazi.put("like_god", likeGod);
        bazi.put("wxxqs", seasons(b.month % 12));
        bazi.put("fetus", name(fetus));
        bazi.put("day_empty", dayEmpty);
        bazi.put("fate", map("age", map("year", luck.ageYear, "month", luck.ageMonth),
                "eight", map("age", ints(luck.age), "year", ints(luck.year))));

        String name = who(p);
        String animal = ANIMAL[b.year % 12];
        String dayMaster = GAN[ds] + ELEMENT[ds / 2];
        int[] count = b.elementCount();
        int wealth = countGods(b, "正财", "偏财");
        int officer = countGods(b, "正官", "七杀");
        int seal = countGods(b, "正印", "偏印");
        int spouseStars = female(p.get("sex")) ? officer : wealth;
        Map<String, Object> more = new LinkedHashMap<>();
        more.put("character", name + "日主" + dayMaster + "，生于" + ZHI[b.month % 12] + "月，" + NATURE[ds / 2] + "。");
        more.put("wealth", "八字中财星" + (wealth == 0 ? "不显" : "出现" + wealth + "次") + "，"
                + (wealth >= 2 ? "财源较广，宜开源节流。" : "求财宜稳扎稳打，靠专业技能积累。"));
        more.put("marriage", "日支坐" + ZHI[b.day % 12] + "（" + tenGod(ds, HIDDEN[b.day % 12][0]) + "），"
                + (spouseStars > 0 ? "姻缘星现，感情来得自然，" : "姻缘星藏，感情宜主动经营，")
                + (female(p.get("sex")) ? "宜晚婚更稳。" : "婚后家庭和睦。"));
        more.put("cause", (officer > 0 ? "官杀星有" + officer + "个，有管理才能，" : "官星不显，适合技术或自主创业，")
                + (seal > 0 ? "印星相助，利于深造与考证。" : "宜多向前辈请教。"));
        more.put("health", "五行" + ELEMENT[fav[0]] + "最弱（" + count[fav[0]] + "个），平时注意" + ORGAN[fav[0]] + "的保养。");
        more.put("fateinfo", name + "生于" + date(t.toLocalDate()) + t.getHour() + "时，八字" + name(b.year) + " "
                + name(b.month) + " " + name(b.day) + " " + name(b.hour) + "，属" + animal + "，日主" + dayMaster
                + "，喜用神为" + likeGod + "。出生后" + luck.ageYear + "年" + luck.ageMonth + "月起大运，大运"
                + (luck.forward ? "顺行" : "逆行") + "。");

        List<Object> table = new ArrayList<>();
        List<Object> detailed = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            int stem = luck.pillar[i] % 10;
            int branch = luck.pillar[i] % 12;
            table.add(map("stage", luck.age[i], "montht", GAN[stem],
                    "sttype", map("num", score10(b, stem / 2, i, "st")),
                    "enage", luck.age[i] + 5, "monthd", ZHI[branch],
                    "entype", map("num", score10(b, ZHI_ELEMENT[branch], i, "en"))));
            String godName = tenGod(ds, stem);
            boolean good = stem / 2 == fav[0] || stem / 2 == fav[1];
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("大运", name(luck.pillar[i]) + "（" + luck.year[i] + "-" + (luck.year[i] + 9) + "年）");
            content.put("事业", GOD_MEANING.get(godName) + "。");
            content.put("财运", band(40 + hash(61, t, i, "wealth"), ""));
            content.put("感情", band(40 + hash(61, t, i, "love"), ""));
            content.put("健康", "注意" + ORGAN[ZHI_ELEMENT[branch]] + "。");
            detailed.add(map("age", luck.age[i], "end", luck.age[i] + 9, "godname", godName,
                    "god", good ? 1 : 0, "content", content));
        }
        return map("bazi", bazi, "more", more, "table", map("table", table, "detailed", detailed));
    }

    private static List<String> seasons(int monthBranch) {
        // 旺 element of the season, then 相 休 囚 死 follow in a fixed pattern.
        int strong;
        switch (monthBranch) {
            case 2:
            case 3:
                strong = 0;
                break;
            case 5:
            case 6:
                strong = 1;
                break;
            case 8:
            case 9:
                strong = 3;
                break;
            case 11:
            case 0:
                strong = 4;
                break;
            default:
                strong = 2;
        }
        String[] names = {"旺", "相", "死", "囚", "休"};
        List<String> out = new ArrayList<>();
        for (int k : new int[]{0, 1, 4, 3, 2}) {
            out.add(ELEMENT[(strong + k) % 5] + names[k]);
        }
        return out;
    }

    private static int countGods(Bazi b, String a, String c) {
        int n = 0;
        int[] pillars = b.pillars();
        for (int i = 0; i < 4; i++) {
            String g = tenGod(b.dayStem(), pillars[i] % 10);
            if (i != 2 && (g.equals(a) || g.equals(c))) {
                n++;
            }
            String h = tenGod(b.dayStem(), HIDDEN[pillars[i] % 12][0]);
            if (h.equals(a) || h.equals(c)) {
                n++;
            }
        }
        return n;
    }

    /** -10..10: positive for a favourable element, negative for the strongest one. */
    private static int score10(Bazi b, int element, int i, String part) {
        int[] fav = b.favourable();
        int base = element == fav[0] || element == fav[1] ? 6 : element == b.strongest() ? -6 : 0;
        return clamp(base + hash(7, b.time, i, part) - 3, -10, 10);
    }

    private static List<Integer> ints(int[] values) {
        List<Integer> out = new ArrayList<>();
        for (int v : values) {
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- D2 v1/Shengxiaoyuncheng/index.html

    static Object shengxiaoyuncheng(Map<String, String> p) throws StandInServer.ApiError {
        LocalDateTime birth = toTime(birthSeconds(p));
        long otime;
        try {
            otime = Long.parseLong(p.getOrDefault("otime", "").trim());
        } catch (NumberFormatException e) {
            otime = Instant.now().getEpochSecond();
        }
        LocalDateTime now = toTime(otime);
        int animal = new Bazi(birth).year % 12;

        LocalDate[] month = monthRange(now);
        Bazi monthBazi = new Bazi(now);
        Map<String, Object> monthMap = new LinkedHashMap<>();
        monthMap.put("month", date(month[0]) + "至" + date(month[1]));
        putAspects(monthMap, birth, monthBazi.month % 12, animal, "month", month[0]);

        LocalDate monday = now.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("start", monday.toString());
        week.put("end", monday.plusDays(6).toString());
        int weekBranch = new Bazi(monday.atTime(12, 0)).day % 12;
        int all = clamp(40 + hash(61, birth, monday, "all") + relationBonus(relation(animal, weekBranch)), 0, 100);
        week.put("all", map("fen", all, "info", "本周" + band(all, "整体")));
        putAspects(week, birth, weekBranch, animal, "week", monday);

        Bazi today = new Bazi(now.toLocalDate().atTime(12, 0));
        int stem = today.day % 10;
        String[] wealthPlace = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
        String[] peachPlace = {"正西", "正南", "正东", "正北"};
        int lucky = (ZHI_ELEMENT[animal] + 4) % 5;
        Map<String, Object> kaiyun = map(
                "fanwei", wealthPlace[stem],
                "taohua", peachPlace[animal % 4],
                "luck", map("number", hash(10, birth, now.toLocalDate(), "number"),
                        "info", "今日幸运数字与" + ELEMENT[lucky] + "相应，可在重要场合使用。",
                        "color", COLOR[lucky],
                        "color_info", COLOR[lucky] + "属" + ELEMENT[lucky] + "，能生扶属" + ANIMAL[animal] + "的你。"));

        return map("month", monthMap,
                "day", day(birth, now.toLocalDate(), animal),
                "tomorrow", day(birth, now.toLocalDate().plusDays(1), animal),
                "week", week,
                "kaiyun", kaiyun);
    }

    private static Map<String, Object> day(LocalDateTime birth, LocalDate d, int animal) {
        int cycle = new Bazi(d.atTime(12, 0)).day;
        int branch = cycle % 12;
        String[] sha = {"南", "东", "北", "西"};
        String[] joy = {"东北", "西北", "西南", "正南", "东南"};
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("day", date(d) + " " + name(cycle) + "日");
        m.put("risha", "煞" + sha[branch % 4]);
        m.put("god", "喜神" + joy[cycle % 10 % 5]);
        putAspects(m, birth, branch, animal, "day", d);
        return m;
    }

    private static void putAspects(Map<String, Object> m, LocalDateTime birth, int branch, int animal, String span, LocalDate d) {
        String rel = relation(animal, branch);
        String[][] aspects = {{"shiye", "事业"}, {"caiyun", "财运"}, {"ganqing", "感情"}};
        for (String[] a : aspects) {
            int fen = clamp(40 + hash(61, birth, d, span, a[0]) + relationBonus(rel), 0, 100);
            m.put(a[0], map("fen", fen, "info", ZHI[branch] + "支" + relationText(rel, ANIMAL[animal]) + "。" + band(fen, a[1])));
        }
    }

    // ---------------------------------------------------------------- D3 v1/Liunian2019/index.html

    private static final int YEAR_2019 = cycle(5, 11);

    static Object liunian2019(Map<String, String> p) throws StandInServer.ApiError {
        LocalDateTime birth = toTime(birthSeconds(p));
        int animal = new Bazi(birth).year % 12;
        String rel = relation(animal, YEAR_2019 % 12);
        String name = who(p);
        String head = name + "属" + ANIMAL[animal] + "，2019己亥年" + relationText(rel, ANIMAL[animal]);
        int wealth = clamp(40 + hash(61, birth, "2019", "wealth") + relationBonus(rel), 0, 100);
        int work = clamp(40 + hash(61, birth, "2019", "work") + relationBonus(rel), 0, 100);
        int love = clamp(40 + hash(61, birth, "2019", "love") + relationBonus(rel), 0, 100);
        int health = clamp(40 + hash(61, birth, "2019", "health") + relationBonus(rel), 0, 100);
        return map("caifu", map("info", head + "。" + band(wealth, "财运"),
                        "suggest", wealth >= 60 ? "可适当投资，但不宜孤注一掷。" : "以储蓄为主，避免借贷与担保。"),
                "shiye", map("0", "事业评分" + work + "分。", "info", band(work, "事业")),
                "ganqing", band(love, "感情") + (female(p.get("sex")) ? "多与伴侣沟通。" : "多给伴侣陪伴。"),
                "jiankan", band(health, "健康") + "注意" + ORGAN[ZHI_ELEMENT[animal]] + "。");
    }

    // ---------------------------------------------------------------- D4 v1/shengxiao2019/index.html

    static Object shengxiao2019(Map<String, String> p) throws StandInServer.ApiError {
        LocalDateTime birth = toTime(birthSeconds(p));
        int animal = new Bazi(birth).year % 12;
        String rel = relation(animal, YEAR_2019 % 12);
        String name = who(p);
        List<String> all = new ArrayList<>();
        all.add(name + "属" + ANIMAL[animal] + "，2019己亥年" + relationText(rel, ANIMAL[animal]) + "。");
        String[] quarters = {"春季", "夏季", "秋季", "冬季"};
        for (int i = 0; i < 4; i++) {
            int q = clamp(40 + hash(61, birth, "2019", i) + relationBonus(rel), 0, 100);
            all.add(quarters[i] + band(q, ""));
        }
        int wealth = clamp(40 + hash(61, birth, "2019", "caiyun") + relationBonus(rel), 0, 100);
        int work = clamp(40 + hash(61, birth, "2019", "shiye") + relationBonus(rel), 0, 100);
        int love = clamp(40 + hash(61, birth, "2019", "ganqing") + relationBonus(rel), 0, 100);
        int health = clamp(40 + hash(61, birth, "2019", "jiankan") + relationBonus(rel), 0, 100);
        return map("info", map("zongti", String.join("\n", all),
                "all", all,
                "caiyun", band(wealth, "财运"),
                "shiye", band(work, "事业"),
                "ganqing", band(love, "感情"),
                "jiankan", band(health, "健康") + "注意" + ORGAN[ZHI_ELEMENT[animal]] + "。"));
    }

    // ---------------------------------------------------------------- D5 v1/shiniandy/index.html

    static Object shiniandy(Map<String, String> p) throws StandInServer.ApiError {
        LocalDateTime birth = toTime(birthSeconds(p));
        Bazi b = new Bazi(birth);
        Luck luck = new Luck(b, female(p.get("sex")));
        int[] fav = b.favourable();
        List<String> names = new ArrayList<>();
        List<Object> content = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            int stem = luck.pillar[i] % 10;
            String godName = tenGod(b.dayStem(), stem);
            boolean good = stem / 2 == fav[0] || stem / 2 == fav[1];
            names.add(name(luck.pillar[i]));
            content.add(map("year", Arrays.asList(luck.year[i], luck.year[i] + 9),
                    "title", name(luck.pillar[i]) + "大运（" + godName + "运）",
                    "keyword", godName + "、" + ELEMENT[stem / 2] + (good ? "、顺势" : "、守成"),
                    "luck", GOD_MEANING.get(godName) + "。",
                    "bad", good ? "不宜过于冒进。" : "注意" + ORGAN[stem / 2] + "，避免与人争执。"));
        }
        return map("fate", map("eight", map("year", ints(luck.year), "chronlogy_year", names)),
                "year10", map("content", content));
    }
}
