package com.callatra.deazzleutility

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * The host's answers in place of a device's Play services (shadows named in robolectric.properties, so all tests keep
 * one sandbox): a map that keeps its camera, markers and settings and tells its camera listeners when the camera moved;
 * the fused location and the location settings answered from the host's LocationManager; a geocoder answering from the
 * [places] a test names (LocationActivity is the only user of these classes).
 */
object HostPlayServices {
    val places = mutableMapOf<LatLng, String>()
    var map: HostMap? = null

    fun reset() { places.clear(); map = null }

    /** Records the calls a map delegate gets: set/is pairs (settings, listeners), the camera and the markers. */
    class HostMap {
        val values = mutableMapOf<String, Any?>()
        var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        val markers = mutableListOf<LatLng>()
        val delegate = proxy(IGoogleMapDelegate::class.java) { name, args ->
            when (name) {
                "getCameraPosition" -> camera
                "moveCamera", "animateCamera" -> move(ObjectWrapper.unwrap(args!![0] as com.google.android.gms.dynamic.IObjectWrapper))
                "addMarker" -> (args!![0] as MarkerOptions).position.let { markers.add(it); proxy(com.google.android.gms.internal.maps.zzt::class.java) { n, _ -> if (n == "getPosition") it else null } }
                "clear" -> markers.clear()
                "getUiSettings" -> settings
                else -> setOrGet(values, name, args)
            }
        }
        private val settings = proxy(IUiSettingsDelegate::class.java) { name, args -> setOrGet(values, name, args) }

        /** As a rendered map does: the camera jumps, then the move and idle listeners are told on the main thread. */
        private fun move(update: Any?) {
            camera = update as? CameraPosition ?: CameraPosition(update as LatLng, camera.zoom, camera.tilt, camera.bearing)
            Handler(Looper.getMainLooper()).post {
                values["OnCameraMoveListener"]?.let { (it as com.google.android.gms.maps.internal.zzr).onCameraMove() }
                values["OnCameraIdleListener"]?.let { (it as com.google.android.gms.maps.internal.zzn).onCameraIdle() }
            }
        }
    }

    private fun setOrGet(values: MutableMap<String, Any?>, name: String, args: Array<out Any?>?): Any? = when {
        name.startsWith("set") && args?.size == 1 -> { values[name.removePrefix("set")] = args[0]; null }
        name.startsWith("is") -> values[name.removePrefix("is")] ?: false
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<out Any?>?) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args!![0]
                "toString" -> type.simpleName
                else -> answer(method.name, args)
            }
        } as T

    private val locationManager get() =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Implements(SupportMapFragment::class)
    class MapFragment {
        /** What MapsInitializer and the map view do on a device: the factories get their delegates, then the map is handed over. */
        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { name, args ->
                when (name) {
                    "newLatLngZoom" -> ObjectWrapper.wrap(CameraPosition(args!![0] as LatLng, args[1] as Float, 0f, 0f))
                    "newLatLng", "newCameraPosition" -> ObjectWrapper.wrap(args!![0])
                    else -> null
                }
            })
            BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, args -> ObjectWrapper.wrap(args?.firstOrNull()) })
            val host = HostMap().also { map = it }
            Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(host.delegate)) }
        }
    }

    @Implements(FusedLocationProviderClient::class)
    class FusedClient {
        /** The freshest fix the host's providers hold. */
        @Implementation
        fun getLastLocation(): Task<Location?> = Tasks.forResult(
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time })

        @Implementation
        fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> = Tasks.forResult(null)

        @Implementation
        fun removeLocationUpdates(callback: LocationCallback): Task<Void?> = Tasks.forResult(null)
    }

    @Implements(SettingsClient::class)
    class LocationSettings {
        /** Satisfied while the host's GPS provider is on; otherwise the resolution opens the location settings. */
        @Implementation
        fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) Tasks.forResult(LocationSettingsResponse())
            else Tasks.forException(ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null,
                PendingIntent.getActivity(ApplicationProvider.getApplicationContext(), 0,
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE))))
    }

    @Implements(Geocoder::class)
    class HostGeocoder {
        /** The named place nearest to the point, as the address's first line. */
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
            places.entries.minByOrNull { (p, _) -> (p.latitude - lat) * (p.latitude - lat) + (p.longitude - lng) * (p.longitude - lng) }
                ?.let { listOf(Address(Locale.getDefault()).apply { latitude = it.key.latitude; longitude = it.key.longitude; setAddressLine(0, it.value) }) }
                ?: emptyList()
    }
}
