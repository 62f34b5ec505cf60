package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server of PoiApi and of the place calls of ApiRequests (/api/poi): the startup
 * advert (/api/advert/mrydz/get), the latest one published, which the server starts with and whose
 * picture it serves itself; the countries and cities, the hot destinations, a city's places by
 * plan type and the places near a position or matching a search, from the reference data in Places.
 */
public class PoiHandler {
    private JsonObject advert;

    PoiHandler(StubServer server) {
        try {
            publishAdvert(server.picture("advert", 0x2e7d32), null, 3, 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("/api/advert/mrydz/get", call -> currentAdvert());
        server.on("/api/poi/getCountries", call -> {
            JsonObject countries = new JsonObject();
            countries.add("external_list", Places.continents(call.number("is_hot") == 1));
            return countries;
        });
        server.on("/api/poi/getCities", call -> call.page("city_list", Places.cities(city ->
                (call.has("country_id") ? city[1].equals((int) call.number("country_id")) : city[2].equals((int) call.number("province_id")))
                        && (call.number("is_hot") == 0 || (Boolean) city[5]))));
        server.on("/api/poi/searchCity", call -> {
            String keyword = call.string("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new Call.Refused(0, "请输入城市名");
            }
            return call.page("city_list", Places.cities(city -> ((String) city[3]).contains(keyword.trim())
                    || ((String) city[4]).toLowerCase().contains(keyword.trim().toLowerCase())));
        });
        server.on("/api/poi/getHoteDestinations", call -> {
            JsonObject hot = new JsonObject();
            JsonArray domestic = new JsonArray();
            for (Object[] province : Places.PROVINCES) {
                domestic.add(Places.named((Integer) province[0], (String) province[1], (String) province[2]));
            }
            JsonArray external = new JsonArray();
            for (Object[] country : Places.COUNTRIES) {
                if ((Boolean) country[4] && !country[0].equals(44)) {
                    external.add(Places.named((Integer) country[0], (String) country[2], (String) country[3]));
                }
            }
            hot.add("domestic_list", domestic);
            hot.add("external_list", external);
            return hot;
        });
        server.on("/api/poi/getDestinations", this::destinations);
        server.on("/api/poi/searchPlace", call -> {
            String query = call.string("address");
            if (query == null || query.trim().isEmpty()) {
                throw new Call.Refused(0, "请输入地址");
            }
            List<JsonObject> places = new ArrayList<>();
            for (Object[] place : Places.PLACES) {
                if ((call.string("city") == null || Places.city(call.string("city")) == null || place[0].equals(call.string("city")))
                        && (((String) place[2]).contains(query.trim()) || ((String) place[4]).contains(query.trim()))) {
                    places.add(poi(place));
                }
            }
            return call.page("place_list", places);
        });
        server.on("/api/poi/getGeoInfo", this::nearby);
    }

    /** A city's places of a plan type (hotels for 201), as PlanPoi reads them. */
    private Object destinations(Call call) {
        String city = call.string("city_name");
        String name = call.string("destination_name");
        int typeId = (int) call.number("type_id");
        List<JsonObject> found = new ArrayList<>();
        Object[][] rows = typeId == 201 ? Places.HOTELS : Places.PLACES;
        for (int i = 0; i < rows.length; i++) {
            Object[] row = rows[i];
            String rowName = (String) (typeId == 201 ? row[1] : row[2]);
            if ((city == null || row[0].equals(city)) && (typeId == 201 || row[1].equals(typeId))
                    && (name == null || rowName.contains(name))) {
                JsonObject poi = new JsonObject();
                poi.addProperty("_id", (typeId == 201 ? 8000 : 7000) + i);
                poi.addProperty("type_id", typeId);
                poi.addProperty("cn_name", rowName);
                poi.addProperty("price", (Integer) (typeId == 201 ? row[4] : row[3]));
                poi.addProperty("address", (String) (typeId == 201 ? row[5] : row[4]));
                if (typeId == 201) {
                    poi.addProperty("phone", (String) row[6]);
                }
                found.add(poi);
            }
        }
        return call.page("destination_list", found);
    }

    private static JsonObject poi(Object[] place) {
        JsonObject poi = new JsonObject();
        poi.addProperty("name", (String) place[2]);
        poi.addProperty("address", place[0] + (String) place[4]);
        poi.addProperty("lat", (Double) place[5]);
        poi.addProperty("lng", (Double) place[6]);
        return poi;
    }

    /** The places within 50 km of the position, nearest first. */
    private Object nearby(Call call) {
        double lat = call.get("latitude").getAsDouble();
        double lng = call.get("longitude").getAsDouble();
        List<Object[]> near = new ArrayList<>();
        for (Object[] place : Places.PLACES) {
            if (distance(lat, lng, place) < 50) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
        JsonArray pois = new JsonArray();
        for (Object[] place : near) {
            pois.add(poi(place));
        }
        JsonObject geo = new JsonObject();
        geo.add("poi_list", pois);
        JsonObject answer = new JsonObject();
        answer.add("geo_info", geo);
        return answer;
    }

    /** Kilometres from the position to the place (flat, near enough at a city's scale). */
    private static double distance(double lat, double lng, Object[] place) {
        double north = ((Double) place[5] - lat) * 111;
        double east = ((Double) place[6] - lng) * 111 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(north * north + east * east);
    }

    /** Makes this the startup advert: its picture, the page it goes to, seconds shown, times a day. */
    public synchronized void publishAdvert(String img, String go, int duration, int freq) {
        advert = new JsonObject();
        advert.addProperty("img", img);
        advert.addProperty("go", go);
        advert.addProperty("duration", duration);
        advert.addProperty("freq", freq);
    }

    private synchronized JsonObject currentAdvert() {
        return advert;
    }
}
