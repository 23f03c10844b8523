/*
 * Stores a route as parallel lists of coordinates and per-segment distances, plus a running total
 * distance and a point count. Coordinates are kept as degrees times 10,000,000 in Int form, and
 * distances come from Location.distanceBetween in metres. The constructors build either an empty
 * route or one filled from coordinate lists. addLocation then appends points one at a time, and
 * copy gives an independent duplicate. In every path, distances, latitudes and longitudes each
 * hold pointCount entries, and the first distance is 0.
 */
package app.dialog

import android.location.Location

import java.io.Serializable

abstract class PointStructure : Cloneable, Serializable {

    var title: String

    var enabled: Boolean

    var timestamp: Long

    var totalDistance: Double

    var pointCount: Int

    /**
     * Entry i is the distance from point i-1 to point i. Entry 0 is always 0, and the values added
     * are Float.
     */
    var distances: ArrayList<Any?>

    /**
     * Degrees times 10,000,000, truncated to Int. For example, 35.6812345 becomes 356812345.
     * Longitudes up to ±180 give ±1,800,000,000, which fits in Int.
     */
    var latitudes: ArrayList<Int>

    var longitudes: ArrayList<Int>

    //生成
    constructor(pTimestamp: Long, pEnabled: Boolean, pTitle: String) {
        //経路タイトル
        title = pTitle

        enabled = pEnabled

        timestamp = pTimestamp

        totalDistance = 0.0

        pointCount = 0

        distances = ArrayList()

        latitudes = ArrayList()

        longitudes = ArrayList()
    }

    //生成
    constructor(pTitle: String) {
        //経路タイトル
        title = pTitle

        enabled = true

        timestamp = 0

        totalDistance = 0.0

        pointCount = 0

        distances = ArrayList()

        latitudes = ArrayList()

        longitudes = ArrayList()
    }

    //生成(座標指定)
    constructor(
        pEnabled: Boolean,
        pTitle: String,
        pTimestamp: Long,
        pCount: Int,
        pLatitudes: java.util.ArrayList<Int>,
        pLongitudes: java.util.ArrayList<Int>
    ) {
        //タイトル設定
        title = pTitle
        //経路有効有無設定
        enabled = pEnabled
        //タイムスタンプ設定
        timestamp = pTimestamp

        // Inconsistent input is dropped as a whole rather than truncated. For example, pCount 3
        // with two latitudes gives an empty route with pointCount 0.
        if ((pCount <= 0) || (pLatitudes.size != pCount) || (pLongitudes.size != pCount)) {
            //総距離設定
            totalDistance = 0.0
            //経路点数設定
            pointCount = 0
            //経路点間距離設定
            distances = ArrayList()
            //座標設定
            latitudes = ArrayList()
            longitudes = ArrayList()
        } else {
            //総距離設定
            totalDistance = 0.0
            distances = ArrayList()
            latitudes = ArrayList()
            longitudes = ArrayList()
            //ループ
            for (i in 0..<pCount) {
                // The first point has no predecessor, so it gets 0.0f. totalDistance then sums
                // only the real segments.
                if (i == 0) {
                    //初点の場合
                    distances.add(0.0f)
                } else {
                    //通常点の場合
                    //距離計算用作業クラス
                    val lResults = FloatArray(3)
                    //距離算出(座標は1e7倍の整数値)
                    Location.distanceBetween(
                        (pLatitudes[i - 1] as Number).toInt() / 10000000.0,
                        (pLongitudes[i - 1] as Number).toInt() / 10000000.0,
                        (pLatitudes[i] as Number).toInt() / 10000000.0,
                        (pLongitudes[i] as Number).toInt() / 10000000.0,
                        lResults
                    )
                    //距離設定
                    distances.add(lResults[0])
                    //総距離更新
                    totalDistance += lResults[0].toDouble()
                }
                //座標設定
                latitudes.add(pLatitudes[i])
                longitudes.add(pLongitudes[i])
            }
            //経路点数設定
            pointCount = pCount
        }
    }

    /**
     * super.clone copies the fields shallowly, so the three lists are replaced with new
     * ArrayLists. Adding points to the copy then leaves the original unchanged.
     */
    fun copy(): PointStructure {
        val lClone: PointStructure

        try {
            //クローン取得
            lClone = super.clone() as PointStructure
            //タイトル～座標コピー
            lClone.title = title
            lClone.enabled = enabled
            lClone.timestamp = timestamp
            lClone.totalDistance = totalDistance
            lClone.pointCount = pointCount
            lClone.distances = ArrayList(distances)
            lClone.latitudes = ArrayList(latitudes)
            lClone.longitudes = ArrayList(longitudes)
        } catch (pException: Throwable) {
            throw pException
        }
        //クローンを返す
        return lClone
    }

    /**
     * The distance is measured from the new location to the last stored point, using that point's
     * scaled-back value. It is computed before the new coordinates are appended, because it reads
     * the current last entries. On an empty route, only a 0 distance is recorded.
     */
    open fun addLocation(pLocation: Location) {
        //距離計算用作業クラス
        val lResults = FloatArray(3)
        //経路点間距離格納
        if (pointCount <= 0) {
            distances.add(0f)
        } else {
            //距離算出
            Location.distanceBetween(
                pLocation.latitude,
                pLocation.longitude,
                (latitudes[latitudes.size - 1] as Number).toInt() / 10000000.0,
                (longitudes[longitudes.size - 1] as Number).toInt() / 10000000.0,
                lResults
            )
            //距離更新
            distances.add(lResults[0])
            //総距離更新
            totalDistance += lResults[0].toDouble()
        }
        //経路点数加算
        pointCount++
        //座標設定(1e7倍の整数値)
        latitudes.add((pLocation.latitude * 10000000.0).toInt())
        longitudes.add((pLocation.longitude * 10000000.0).toInt())
    }

}
