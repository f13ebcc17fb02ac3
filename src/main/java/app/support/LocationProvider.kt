package app.support

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import app.location.LocationInfo
import app.media.AppContext
import java.util.Locale

/**
 * Device location with its place names: while started, each fix of the network or GPS provider
 * is turned into a LocationInfo (country … district from the Geocoder) for the listener.
 */
class LocationProvider {

    fun interface Listener {
        fun onLocation(info: LocationInfo)
    }

    private var listener: Listener? = null
    private var manager: LocationManager? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            deliver(location)
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    fun listen(listener: Listener) {
        this.listener = listener
    }

    /** Starts the updates; without a location permission nothing happens. */
    @SuppressLint("MissingPermission")
    fun start() {
        val context = AppContext.getContextDelegate()
        if (!hasPermission(context)) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        stop()
        manager = locationManager
        for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            if (!locationManager.isProviderEnabled(provider)) continue
            locationManager.getLastKnownLocation(provider)?.let { deliver(it) }
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0f, locationListener, Looper.getMainLooper())
        }
    }

    fun stop() {
        manager?.removeUpdates(locationListener)
        manager = null
    }

    private fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Looks the place names up off the main thread, then hands the fix over on the main thread. */
    private fun deliver(location: Location) {
        val context = AppContext.getContextDelegate()
        Thread {
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            val info = LocationInfo(
                location.latitude, location.longitude,
                address?.countryName, address?.adminArea, address?.locality, address?.subLocality
            )
            android.os.Handler(Looper.getMainLooper()).post { listener?.onLocation(info) }
        }.start()
    }

    companion object {
        private const val UPDATE_INTERVAL = 60_000L
    }
}
