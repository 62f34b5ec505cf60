package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference data of the stand-in server's place calls (PoiHandler, HotelHandler, FlightHandler):
 * continents, countries, provinces and cities, the places of a city by plan
 * type, its hotels, and a flight timetable. Each list turns into the JSON shape its model reads.
 */
final class Places {
    /** id, name, English name. */
    static final Object[][] CONTINENTS = {{1, "亚洲", "Asia"}, {2, "欧洲", "Europe"}};
    /** id, continent, name, English name, hot. */
    static final Object[][] COUNTRIES = {
            {44, 1, "中国", "China", true}, {81, 1, "日本", "Japan", true}, {66, 1, "泰国", "Thailand", true},
            {33, 2, "法国", "France", true}, {39, 2, "意大利", "Italy", false}};
    /** The provinces of China (44): id, name, English name. */
    static final Object[][] PROVINCES = {
            {101, "四川", "Sichuan"}, {102, "云南", "Yunnan"}, {103, "北京", "Beijing"}, {104, "海南", "Hainan"},
            {105, "西藏", "Tibet"}};
    /** id, country, province (0 outside China), name, English name, hot. */
    static final Object[][] CITIES = {
            {1001, 44, 101, "成都", "Chengdu", true},
            {1002, 44, 102, "丽江", "Lijiang", true},
            {1003, 44, 102, "大理", "Dali", true},
            {1004, 44, 102, "昆明", "Kunming", false},
            {1005, 44, 103, "北京", "Beijing", true},
            {1006, 44, 104, "三亚", "Sanya", true},
            {1007, 44, 105, "拉萨", "Lhasa", false},
            {2001, 81, 0, "东京", "Tokyo", true},
            {2002, 81, 0, "京都", "Kyoto", false},
            {3001, 66, 0, "曼谷", "Bangkok", true},
            {3002, 66, 0, "清迈", "Chiang Mai", false},
            {4001, 33, 0, "巴黎", "Paris", true},
            {5001, 39, 0, "罗马", "Rome", true}};
    /** city, plan type (202 spot, 203 meal, 205 shopping, 206 event), name, price, address, latitude, longitude. */
    static final Object[][] PLACES = {
            {"成都", 202, "宽窄巷子", 0, "青羊区长顺上街127号", 30.670, 104.056},
            {"成都", 202, "大熊猫繁育研究基地", 58, "成华区熊猫大道1375号", 30.733, 104.146},
            {"成都", 202, "武侯祠", 50, "武侯区武侯祠大街231号", 30.646, 104.048},
            {"成都", 203, "陈麻婆豆腐", 60, "青羊区西玉龙街197号", 30.668, 104.072},
            {"成都", 205, "春熙路", 0, "锦江区春熙路", 30.656, 104.081},
            {"丽江", 202, "玉龙雪山", 180, "玉龙纳西族自治县", 27.098, 100.178},
            {"丽江", 202, "丽江古城", 80, "古城区", 26.873, 100.235},
            {"丽江", 203, "纳西烤鱼", 70, "古城区七一街", 26.870, 100.236},
            {"大理", 202, "洱海", 0, "大理市环海路", 25.695, 100.215},
            {"大理", 202, "崇圣寺三塔", 75, "大理古城北", 25.709, 100.147},
            {"北京", 202, "故宫", 60, "东城区景山前街4号", 39.916, 116.397},
            {"北京", 203, "全聚德", 200, "东城区前门大街30号", 39.897, 116.398}};
    /** city, name, star, grade, price, address, phone. */
    static final Object[][] HOTELS = {
            {"成都", "锦江宾馆", 5, 4.6, 680, "锦江区人民南路二段80号", "028-85506666"},
            {"成都", "宽窄巷子客栈", 3, 4.4, 320, "青羊区宽巷子12号", "028-86250000"},
            {"成都", "春熙快捷酒店", 2, 4.0, 180, "锦江区春熙路南段8号", "028-86660000"},
            {"丽江", "束河客栈", 3, 4.7, 300, "古城区束河古镇", "0888-5170000"},
            {"丽江", "悦榕庄", 5, 4.9, 2200, "古城区束河古镇", "0888-5331111"},
            {"大理", "洱海边民宿", 3, 4.5, 260, "大理市双廊镇", "0872-2460000"},
            {"北京", "王府饭店", 5, 4.6, 1500, "东城区金鱼胡同8号", "010-58128888"}};
    /** flight number, carrier, from city, to city, from airport, to airport, leaves, lands, price, from and to terminal. */
    static final Object[][] FLIGHTS = {
            {"CA4101", "中国国际航空", "北京", "成都", "首都国际机场", "双流国际机场", "08:00", "11:05", 1250, "T3", "T2"},
            {"3U8882", "四川航空", "北京", "成都", "首都国际机场", "双流国际机场", "13:30", "16:40", 980, "T2", "T1"},
            {"MU5712", "东方航空", "昆明", "丽江", "长水国际机场", "三义机场", "09:20", "10:20", 560, "T1", "T1"},
            {"3U8663", "四川航空", "成都", "丽江", "双流国际机场", "三义机场", "07:45", "09:10", 720, "T1", "T1"},
            {"CA4102", "中国国际航空", "成都", "北京", "双流国际机场", "首都国际机场", "18:00", "20:40", 1250, "T2", "T3"}};

    private Places() {
    }

    static Object[] city(String name) {
        for (Object[] city : CITIES) {
            if (city[3].equals(name)) {
                return city;
            }
        }
        return null;
    }

    static JsonObject named(long id, String cn, String en) {
        JsonObject item = new JsonObject();
        item.addProperty("_id", id);
        item.addProperty("cn_name", cn);
        item.addProperty("en_name", en);
        return item;
    }

    /** The cities matching the test, as City reads them. */
    static List<JsonObject> cities(java.util.function.Predicate<Object[]> test) {
        List<JsonObject> cities = new ArrayList<>();
        for (Object[] city : CITIES) {
            if (test.test(city)) {
                cities.add(named((Integer) city[0], (String) city[3], (String) city[4]));
            }
        }
        return cities;
    }

    /** The continents with their countries (all, or the hot ones), as Continent reads them. */
    static JsonArray continents(boolean hotOnly) {
        JsonArray continents = new JsonArray();
        for (Object[] continent : CONTINENTS) {
            JsonObject item = new JsonObject();
            item.addProperty("ancient_id", (Integer) continent[0]);
            item.addProperty("cn_name", (String) continent[1]);
            item.addProperty("en_name", (String) continent[2]);
            JsonArray countries = new JsonArray();
            for (Object[] country : COUNTRIES) {
                if (country[1].equals(continent[0]) && (!hotOnly || (Boolean) country[4])) {
                    countries.add(named((Integer) country[0], (String) country[2], (String) country[3]));
                }
            }
            item.add("country_list", countries);
            continents.add(item);
        }
        return continents;
    }
}
