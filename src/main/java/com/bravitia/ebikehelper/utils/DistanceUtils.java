/*
 * Computes WGS84 ellipsoidal distances between coordinates with the geodesy library, and condenses
 * a batch of ten RTK position strings into one averaged position. getStaticLatLng collects ten
 * "lat,lng,fix" strings. Only when all ten parse does it average them, measure the largest spread
 * from that average, and compare the average with up to two reference points. Results go out
 * through three OnListenLatLng callbacks in a fixed order: averaged position, spread, then
 * deviation text. Distances handed to callers are truncated to whole centimetres, and setDistance
 * returns 0 whenever either input can't be used.
 */
package com.bravitia.ebikehelper.utils;

import com.bravitia.ebikehelper.http.model.data.RtkPosData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;

public class DistanceUtils {
    //根据经纬度计算两点之间的距离
    public static double getDistanceWGS84(double lat1, double lng1, double lat2, double lng2) {
        // Arguments are latitude first, then longitude; the result is in metres on the WGS84
        // ellipsoid.
        GlobalCoordinates source = new GlobalCoordinates(lat1, lng1);
        GlobalCoordinates target = new GlobalCoordinates(lat2, lng2);
        GeodeticCalculator geodeticCalculator = new GeodeticCalculator();
        GeodeticCurve geoCurve = geodeticCalculator.calculateGeodeticCurve(Ellipsoid.WGS84, source , target);
        return geoCurve.getEllipsoidalDistance();
    }

    //根据经纬度计算两点之间的距离
    public static double getDistanceMeterWGS84(double source_lng, double source_lat, double target_lng, double target_lat) {
        // Same calculation as getDistanceWGS84, but each point is passed longitude before
        // latitude, so the values are swapped when building the coordinates.
        GlobalCoordinates source = new GlobalCoordinates(source_lat, source_lng);
        GlobalCoordinates target = new GlobalCoordinates(target_lat, target_lng);
        GeodeticCalculator geodeticCalculator = new GeodeticCalculator();
        GeodeticCurve geoCurve = geodeticCalculator.calculateGeodeticCurve(Ellipsoid.WGS84, source , target);
        return geoCurve.getEllipsoidalDistance();
    }

    /**
     * rtkPosData and both reference strings must be non-null, since length() and the getters are
     * called on them. A number that fails to parse inside a correctly split entry throws out of
     * this method, because that parsing sits outside any try.
     */
    public static void getStaticLatLng(RtkPosData rtkPosData, String StaticCoordinatesA, String StaticCoordinatesB, OnListenLatLng onListenLatLng) {
        String newLatLng = "";
        int distance;
        int deviationA;
        int deviationB;
        // Each entry keeps its index i, so the latitude and longitude arrays below line up with
        // pos0 through pos9.
        List<String> rtkPosData0To9 = new ArrayList<>();
        rtkPosData0To9.add(rtkPosData.getPos0());
        rtkPosData0To9.add(rtkPosData.getPos1());
        rtkPosData0To9.add(rtkPosData.getPos2());
        rtkPosData0To9.add(rtkPosData.getPos3());
        rtkPosData0To9.add(rtkPosData.getPos4());
        rtkPosData0To9.add(rtkPosData.getPos5());
        rtkPosData0To9.add(rtkPosData.getPos6());
        rtkPosData0To9.add(rtkPosData.getPos7());
        rtkPosData0To9.add(rtkPosData.getPos8());
        rtkPosData0To9.add(rtkPosData.getPos9());

        int countLatLng = 0;
        // fix ends as 4 if any entry reports 4, otherwise 5 if any reports 5, otherwise 0; other
        // fix values leave it unchanged. Example: fixes 5, 5, 4, 1 give 4.
        int fix = 0;
        double sumLat = 0;
        double sumLng = 0;
        double[] rtkPosLat0To9 = new double[10];
        double[] rtkPosLng0To9 = new double[10];
        for (int i = 0; i < rtkPosData0To9.size(); i++) {
            if (rtkPosData0To9.get(i) != null && rtkPosData0To9.get(i).length() > 0) {
                String posi = rtkPosData0To9.get(i);
                String[] pos = posi.split(",");
                // Entries without exactly three comma-separated fields are skipped and not
                // counted, which stops the averaging block below from running.
                if (pos.length == 3) {
                    String lat = pos[0];
                    String lng = pos[1];
                    String fix_substring = pos[2];
                    rtkPosLat0To9[i] = Double.parseDouble(lat);
                    rtkPosLng0To9[i] = Double.parseDouble(lng);
                    int fix_i = Integer.parseInt(fix_substring);
                    if (fix_i == 4) {//固定解
                        fix = 4;
                    } else if (fix_i == 5 && fix != 4) {//浮动解
                        fix = 5;
                    }
                    countLatLng++;
                    sumLat += rtkPosLat0To9[i];
                    sumLng += rtkPosLng0To9[i];
                }
            }
        }
        // Nothing is reported unless all ten entries were valid; a single empty slot means no
        // callback fires at all.
        if (countLatLng == 10) {
            double avgLat = sumLat / 10;
            double avgLng = sumLng / 10;
            // maxDistance becomes the largest distance in metres from the average to any of the
            // ten points, which is the spread of the batch.
            double maxDistance = 0;
            for (int i = 0; i < 10; i++) {
                double djDistance = DistanceUtils.getDistanceWGS84(avgLat, avgLng, rtkPosLat0To9[i], rtkPosLng0To9[i]);
                if (djDistance > maxDistance) {
                    maxDistance = djDistance;
                }
            }
            // Locale.US keeps the decimal point as '.'. The average is rounded to seven decimals
            // and then parsed back, so the reference distances use the same rounded position that
            // the callback receives.
            newLatLng = String.format(Locale.US, "%.7f,%.7f,%d", avgLat, avgLng, fix);
            double newLat = 0.0;
            double newLng = 0.0;
            String[] pos = newLatLng.split(",");
            if (pos.length == 3) {
                try {
                    newLat = Double.parseDouble(pos[0]);
                    newLng = Double.parseDouble(pos[1]);
                } catch (Exception ignored) {
                }
            }
            onListenLatLng.getNewLatLng(newLatLng);
            // Converts metres to centimetres, truncated: 0.0347 m becomes 3.
            distance = (int) (maxDistance * 100);
            onListenLatLng.getDistance(distance);
            double SCoordinatesLat;
            double SCoordinatesLng;
            int djDistance;
            deviationA = 0;
            // A reference string must have exactly three comma fields. If it doesn't, or if it
            // fails to parse, deviationA stays 0.
            if (StaticCoordinatesA.length() > 0) {
                String[] SCoordinates = StaticCoordinatesA.split(",");
                if (SCoordinates.length == 3) {
                    try {
                        SCoordinatesLat = Double.parseDouble(SCoordinates[0]);
                        SCoordinatesLng = Double.parseDouble(SCoordinates[1]);
                        djDistance = (int) (DistanceUtils.getDistanceWGS84(newLat, newLng, SCoordinatesLat, SCoordinatesLng) * 100);
                        deviationA = djDistance;
                    } catch (Exception e) {
                        deviationA = 0;
                    }
                }
            }
            deviationB = 0;
            if (StaticCoordinatesB.length() > 0) {
                String[] SCoordinates = StaticCoordinatesB.split(",");
                if (SCoordinates.length == 3) {
                    try {
                        SCoordinatesLat = Double.parseDouble(SCoordinates[0]);
                        SCoordinatesLng = Double.parseDouble(SCoordinates[1]);
                        djDistance = (int) (DistanceUtils.getDistanceWGS84(newLat, newLng, SCoordinatesLat, SCoordinatesLng) * 100);
                        deviationB = djDistance;
                    } catch (Exception e) {
                        deviationB = 0;
                    }
                }
            }


            // Deviations are never negative, because they start at 0 or come from a cast distance.
            // So the text carries both parts, e.g. "A点:3cm,B点:0cm", and an unset reference shows
            // as 0cm.
            String guanceStr = "";
            if (deviationA >= 0) {//距离基准点偏差
                guanceStr = "A点:" + deviationA +"cm";
            }
            if (deviationB >= 0) {//距离基准点偏差
                guanceStr = guanceStr + ",B点:" + deviationB +"cm";
            }
            onListenLatLng.getDeviation(guanceStr);
        }
    }

    /**
     * 计算两点间距，单位厘米
     */
    public static int setDistance(String latLngA,String latLngB){
        // These boxed values stay null when a string is empty or has fewer than two comma fields,
        // and that null makes the method return 0. Fields after the second are ignored.
        Double latA = null,lngA = null,latB = null,lngB = null;
        if (latLngA.length() > 0) {
            String[] Coordinates = latLngA.split(",");
            if (Coordinates.length >= 2) {
                try {
                    latA = Double.parseDouble(Coordinates[0]);
                    lngA = Double.parseDouble(Coordinates[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure in either string returns 0, the same value two identical
                    // points would give.
                    return 0;
                }
            }
        }

        if (latLngB.length() > 0) {
            String[] Coordinates = latLngB.split(",");
            if (Coordinates.length >= 2) {
                try {
                    latB = Double.parseDouble(Coordinates[0]);
                    lngB = Double.parseDouble(Coordinates[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        if (latA != null && latB != null&& lngA != null && lngB != null) {
            try {
                // Example: points 0.0347 m apart return 3.
                return (int)(getDistanceWGS84(latA,lngA,latB,lngB)*100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Receives results from getStaticLatLng. The calls come in the order getNewLatLng,
     * getDistance, getDeviation, and only for a full batch of ten valid entries.
     */
    public interface OnListenLatLng {
        void getNewLatLng(String newLatLng);

        void getDistance(int distance);

        void getDeviation(String deviation);
    }
}
