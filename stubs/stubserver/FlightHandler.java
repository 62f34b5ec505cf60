package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the flight search of ApiRequests (/api/flight): the flights of the timetable in
 * Places between two cities on a day (yyyy-MM-dd), or by flight number (today when no day is
 * given), as Flight reads them, times in milliseconds, each airport with its terminal.
 */
public class FlightHandler {
    FlightHandler(StubServer server) {
        server.on("/api/flight/searchFlights", this::search);
    }

    private Object search(Call call) {
        String number = call.string("flight_number");
        String from = call.string("dep_city");
        String to = call.string("arr_city");
        boolean byNumber = number != null && !number.trim().isEmpty();
        if (!byNumber && (from == null || to == null)) {
            throw new Call.Refused(0, "请填写出发和到达城市");
        }
        long day = day(call.string("dep_date"));
        List<JsonObject> flights = new ArrayList<>();
        for (Object[] flight : Places.FLIGHTS) {
            if (byNumber ? flight[0].equals(number.trim().toUpperCase()) : flight[2].equals(from) && flight[3].equals(to)) {
                flights.add(flight(flight, day));
            }
        }
        return call.page("flight_list", flights);
    }

    private static long day(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.parse(date != null ? date : format.format(new java.util.Date())).getTime();
        } catch (ParseException e) {
            throw new Call.Refused(0, "日期格式有误");
        }
    }

    private static long at(long day, String time) {
        String[] hourMinute = time.split(":");
        return day + (Integer.parseInt(hourMinute[0]) * 60L + Integer.parseInt(hourMinute[1])) * 60000L;
    }

    private static JsonObject named(String name) {
        JsonObject named = new JsonObject();
        named.addProperty("name", name);
        return named;
    }

    private static JsonObject airport(Object name, Object terminal) {
        JsonObject airport = named((String) name);
        airport.addProperty("terminal", (String) terminal);
        return airport;
    }

    private static JsonObject flight(Object[] row, long day) {
        JsonObject meta = new JsonObject();
        meta.addProperty("flight_number", (String) row[0]);
        meta.addProperty("price", (Integer) row[8]);
        meta.addProperty("dep_time", at(day, (String) row[6]));
        meta.addProperty("arr_time", at(day, (String) row[7]));
        JsonObject carrier = named((String) row[1]);
        carrier.addProperty("code", ((String) row[0]).substring(0, 2));
        JsonObject flight = new JsonObject();
        flight.add("meta", meta);
        flight.add("carrier", carrier);
        flight.add("dep_city", named((String) row[2]));
        flight.add("arr_city", named((String) row[3]));
        flight.add("dep_airport", airport(row[4], row[9]));
        flight.add("arr_airport", airport(row[5], row[10]));
        return flight;
    }
}
