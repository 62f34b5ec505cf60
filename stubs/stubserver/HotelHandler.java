package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the hotel search of ApiRequests (/api/hotel): a city's hotels from the reference
 * data in Places, by name, of a star grade (0: all), in the order asked ("property.price:1",
 * "property.price:-1", "property.grade:-1"), as HotelEntity reads them.
 */
public class HotelHandler {
    HotelHandler(StubServer server) {
        server.on("/api/hotel/searchHotels", this::search);
    }

    private Object search(Call call) {
        String city = call.string("city_name");
        String name = call.string("hotel_name");
        long star = call.number("star");
        List<Object[]> hotels = new ArrayList<>();
        for (Object[] hotel : Places.HOTELS) {
            if ((city == null || hotel[0].equals(city)) && (name == null || ((String) hotel[1]).contains(name))
                    && (star == 0 || hotel[2].equals((int) star))) {
                hotels.add(hotel);
            }
        }
        String order = call.string("order") != null ? call.string("order") : "property.grade:-1";
        Comparator<Object[]> by = order.startsWith("property.price")
                ? Comparator.comparingInt(hotel -> (Integer) hotel[4])
                : Comparator.comparingDouble(hotel -> (Double) hotel[3]);
        hotels.sort(order.endsWith(":-1") ? by.reversed() : by);
        List<JsonObject> entities = new ArrayList<>();
        for (Object[] hotel : hotels) {
            entities.add(entity(hotel));
        }
        return call.page("hotel_list", entities);
    }

    private static JsonObject entity(Object[] hotel) {
        int id = 8000 + List.of(Places.HOTELS).indexOf(hotel);
        JsonObject property = new JsonObject();
        property.addProperty("city_id", (Integer) Places.city((String) hotel[0])[0]);
        property.addProperty("hotel_id", id);
        property.addProperty("hotel_name", (String) hotel[1]);
        property.addProperty("star", (Integer) hotel[2]);
        property.addProperty("grade", (Double) hotel[3]);
        property.addProperty("price", (Integer) hotel[4]);
        property.addProperty("phone", (String) hotel[6]);
        JsonObject address = new JsonObject();
        address.addProperty("city_name", (String) hotel[0]);
        address.addProperty("address_line", (String) hotel[5]);
        JsonObject entity = new JsonObject();
        entity.addProperty("_id", id);
        entity.add("property", property);
        entity.add("address", address);
        return entity;
    }
}
