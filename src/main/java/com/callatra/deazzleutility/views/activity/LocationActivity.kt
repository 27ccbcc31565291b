/*
 * Lets the user pick a point on a map and returns its latitude, longitude, address line and
 * permission flag to the calling activity as intent extras. onCreate builds the location clients,
 * asks for the map asynchronously and checks the fine-location permission. With permission held, a
 * location-settings check follows: success starts fused updates and fetches the last known fix,
 * while failure or cancellation shows a fixed fallback view. A fix moves the camera, drops a
 * marker and reverse-geocodes an address, and with permission held every camera stop re-marks the
 * centre the same way. Tapping the address opens place autocomplete, and Save or Back returns the
 * shared latitude, longitude, address and permissionGranted fields.
 */
package com.callatra.deazzleutility.views.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.util.AppUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import java.util.Locale

/**
 * The activity is its own map, camera, click and my-location listener, so every callback below
 * reads and writes the same fields.
 */
class LocationActivity : AppCompatActivity(),
    OnMapReadyCallback,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener,
    View.OnClickListener,
    GoogleMap.OnMyLocationButtonClickListener {


    /**
     * Written by the permission check, the permission result, the settings dialog result and the
     * settings failure path. It decides whether the my-location layer is on, whether camera stops
     * update the selection, and what is returned as isPermissionGranted.
     */
    private var permissionGranted = false
    /**
     * Shared by startResolutionForResult in requestGpsSettings and the matching branch of
     * onActivityResult.
     */
    private val gpsRequestCode: Int = 100
    private var map: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var lastLocation: Location? = null
    /**
     * Both stay 0.0 until moveCameraToLastLocation or onCameraIdle sets them, so an early save
     * returns 0.0, 0.0 and an empty address.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var settingsClient: SettingsClient? = null
    private var locationRequest: LocationRequest? = null
    private var settingsRequest: LocationSettingsRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Nullable, but initLocationServices sets it to false during onCreate, before onResume unwraps
     * it with !!.
     */
    private var gpsEnabled: Boolean? = null
    private var locationAvailable = false
    /**
     * Holds the first address line from the last successful geocode; it stays empty until one
     * succeeds.
     */
    private var address = ""

    /**
     * Must run before anything touches fusedLocationClient, which is lateinit, or settingsClient.
     * The request asks for high accuracy every 10 s, and for updates no faster than every 5 s. It
     * is wrapped in the settings request that requestGpsSettings checks.
     */
    fun initLocationServices() {

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                super.onLocationAvailability(locationAvailability)
                locationAvailable = locationAvailability!!.isLocationAvailable
                println("location:${locationAvailable}")
            }

            // Only stores the newest fix; the camera follows it later, when
            // moveCameraToLastLocation runs, for example from the my-location button.
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                lastLocation = locationResult!!.lastLocation
            }
        }

        locationRequest = LocationRequest();
        locationRequest?.interval = 10000
        locationRequest?.fastestInterval = 5000;
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;

        gpsEnabled = false

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
        settingsRequest = builder.build()

    }

    /**
     * Does nothing without permission. A successful task with a null result (no cached fix) leaves
     * the map unchanged. An unsuccessful task moves to fixed coordinates at zoom 3 and hides the
     * my-location button.
     */
    private fun requestLastLocation() {
        try {

            if (!permissionGranted)
                return

            fusedLocationClient.lastLocation.addOnCompleteListener(OnCompleteListener<Location> {

                if (it.isSuccessful) {

                    val location = it.result

                    if (location != null) {

                        lastLocation = location
                        moveCameraToLastLocation()

                    }

                } else {

                    val latLng = LatLng(28.6448, 77.216721)

                    if (map != null) {

                        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3f))
                        map!!.uiSettings.isMyLocationButtonEnabled = false
                    }

                }

            }).addOnFailureListener(OnFailureListener { it.printStackTrace() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks LocationManager for one network-provider fix. The null looper delivers it on the
     * calling thread's looper, and the result feeds moveCameraToLastLocation. If that provider is
     * disabled, nothing is requested. A missing permission surfaces as the caught
     * SecurityException.
     */
    private fun requestSingleNetworkUpdate() {

        try {

            val locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val locationListener: LocationListener = object : LocationListener {
                override fun onLocationChanged(location: Location?) {
                    println("location: ${location!!.latitude}")
                    lastLocation = location
                    moveCameraToLastLocation()
                }

                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?
                ) {
                }

                override fun onProviderEnabled(provider: String?) {}
                override fun onProviderDisabled(provider: String?) {}
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(
                    LocationManager.NETWORK_PROVIDER,
                    locationListener,
                    null
                )
            }

        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * If permission is held, it goes straight to the settings check. Otherwise it requests it with
     * code 11, which onRequestPermissionsResult handles.
     */
    private fun checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            permissionGranted = true
            requestGpsSettings()

        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                11
            )
        }
    }

    /**
     * Adds the extras to the activity's own launching intent, so the caller gets back whatever
     * extras it sent plus lat, lng, address and isPermissionGranted. These are the same keys
     * onBackPressed uses.
     */
    private fun saveLocationResult() {
        AppUtils.logFirebaseEvent(Bundle(), "location_save_click", this)
        val data = Bundle().apply {
            putDouble("lat", latitude)
            putDouble("lng", longitude)
            putString("address", address)
            putBoolean("isPermissionGranted", permissionGranted)
        }
        this@LocationActivity.intent.putExtras(data)
        setResult(RESULT_OK, this@LocationActivity.intent)
        finish()
    }

    /**
     * Acts only when the map exists and permission is not held. It clears the map, labels the
     * address "India" and marks fixed coordinates at zoom 3. latitude, longitude and address are
     * left as they were.
     */
    private fun showIndiaDefault() {

        if (map != null && !permissionGranted) {
            val imgLocationPinUp =
                findViewById<ImageView>(R.id.imgLocationPinUp)
            if (imgLocationPinUp != null) {
                imgLocationPinUp.visibility = View.GONE
            }

            findViewById<AppCompatTextView>(R.id.tv_address).text = "India"
            map!!.clear()
            val latLng = LatLng(28.6448, 77.216721)
            map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3f))
            val markerOption = MarkerOptions()
            markerOption.position(latLng)
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
            map!!.addMarker(markerOption)
        }

    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_Location))

        findViewById<Toolbar>(R.id.toolbar_Location)?.apply {
            title = getString(R.string.current_location)
        }

        findViewById<Toolbar>(R.id.toolbar_Location).setNavigationIcon(R.drawable.backarrow_green)
        // onClick treats a view with View.NO_ID as back, and that branch serves this navigation
        // click.
        findViewById<Toolbar>(R.id.toolbar_Location).setNavigationOnClickListener(this)
    }

    /**
     * Opens fullscreen autocomplete asking for ID, NAME, ADDRESS and LAT_LNG. Request code 22
     * comes back in onActivityResult. Failures to build or start the intent are only printed.
     */
    private fun launchAutocomplete() {

        try {

            val fields: List<Place.Field> = listOf(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS,
                Place.Field.LAT_LNG
            )

            val intent2: Intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(this)
            startActivityForResult(intent2, 22)
        } catch (e: IllegalStateException) {
            e.printStackTrace()

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Code 22 with RESULT_OK shows the place's address and moves to it. RESULT_ERROR only logs the
     * status, and a cancel is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                val place: Place = Autocomplete.getPlaceFromIntent(data!!)
                findViewById<AppCompatTextView>(R.id.tv_address).text = place.address
                moveToPlace(place)
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status: Status = Autocomplete.getStatusFromIntent(data!!)
                println("location:${status.statusMessage}")
            }
        }

        // From the settings dialog: a cancel sets gpsEnabled to false, and OK marks GPS and
        // permission as available, then asks for a one-shot network fix.
        if (requestCode == gpsRequestCode) {

            if (resultCode == Activity.RESULT_CANCELED) {
                gpsEnabled = false
            }

            if (resultCode == Activity.RESULT_OK) {
                gpsEnabled = true
                // The dialog was opened only with the permission held.
                permissionGranted = true
                println("location: ok gps")
                requestSingleNetworkUpdate()

            }
        }
    }

    /**
     * Returns at once if settingsClient is null. Task listeners added without an executor run on
     * the main thread, so Looper.myLooper() there is the main looper, and fused results arrive on
     * it.
     */
    private fun requestGpsSettings() {

        val task: Task<LocationSettingsResponse?> =
            settingsClient?.checkLocationSettings(settingsRequest) ?: return

        task.addOnSuccessListener(OnSuccessListener {
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback, Looper.myLooper()
            );

            println("location:success gps")
            // Once updates are running, this seeds the map from the cached fix instead of waiting
            // for the first callback.
            requestLastLocation()

        }).addOnFailureListener(


            OnFailureListener { exception ->
                when ((exception as ApiException).statusCode) {

                    // The system dialog's answer arrives in onActivityResult under gpsRequestCode.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {

                            val resolvable = exception as ResolvableApiException

                            resolvable.startResolutionForResult(
                                this@LocationActivity,
                                gpsRequestCode
                            )

                        } catch (sendEx: IntentSender.SendIntentException) {
                            sendEx.printStackTrace()
                        }

                    // This case only shows a toast; status codes other than the two handled ones
                    // fall through to the shared reset below.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {

                        val errorMessage =
                            "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                        Toast.makeText(this@LocationActivity, errorMessage, Toast.LENGTH_LONG).show()

                    }

                }

                // Every failure, including one that has just opened the resolution dialog, clears
                // permissionGranted and shows the India fallback; a later RESULT_OK in
                // onActivityResult sets gpsEnabled and permissionGranted back to true.
                permissionGranted = false
                showIndiaDefault()

                println("location:failure gps")
            }).addOnCanceledListener {
            println("location:cancel gps")
            permissionGranted = false
            showIndiaDefault()
        }

    }

    /**
     * Runs only from onMapReady in this class. Enabling the layer without the runtime permission
     * throws a SecurityException, which is caught here.
     */
    private fun updateMapSettings() {
        try {
            if (permissionGranted) {
                map!!.isMyLocationEnabled = true
                map!!.uiSettings.isMyLocationButtonEnabled = true
                map!!.setOnMyLocationButtonClickListener(this)
            } else {
                map!!.isMyLocationEnabled = false
                map!!.uiSettings.isMyLocationButtonEnabled = false

            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

/**
 * Returns if no fix is known yet. If the map is not ready, it only hides the pin and leaves
 * latitude and longitude unchanged. Otherwise it zooms to 18, places a flat marker, stores the
 * coordinates and geocodes them.
 */
private fun moveCameraToLastLocation() {
    val location = lastLocation ?: return
    val imgLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
    if (imgLocationPinUp != null) {
        imgLocationPinUp.visibility = View.GONE
    }
    if (map != null) {

        map!!.clear()

        map!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude), 18f
            )
        )

        val markerOption = MarkerOptions()
        markerOption.position(LatLng(location.latitude, location.longitude))
        markerOption.flat(true)
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
        map!!.addMarker(markerOption)


        latitude = location.latitude
        longitude = location.longitude

        updateAddressFromCoordinates(location.latitude, location.longitude)

    }
}

    /**
     * The fallback runs first, and moveCameraToLastLocation then replaces it if a fix already
     * arrived before the map was ready. The camera listeners are attached after the fallback move.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        map = googleMap

        showIndiaDefault()

        map!!.setOnCameraMoveListener(this)
        map!!.setOnCameraIdleListener(this)

        moveCameraToLastLocation()
        updateMapSettings()
        map!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {}
            override fun onMarkerDrag(marker: Marker) {}
            // When a drag ends, the camera recentres on the marker's final position.
            override fun onMarkerDragEnd(marker: Marker) {
                map!!.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
            }
        })

    }

    /**
     * Returning true consumes the click, so the map skips its own recentring. Returning false,
     * when there is no permission or no fix, lets the default behaviour run.
     */
    override fun onMyLocationButtonClick(): Boolean {
        if (permissionGranted && lastLocation != null) {
            println("location:button clicked")
            moveCameraToLastLocation()
            return true
        }
        return false
    }

    /**
     * While the camera moves, the marker is removed and the pin image is shown, so the pin stays
     * fixed at the centre as the map moves under it.
     */
    override fun onCameraMove() {
        map!!.clear()
        val imgLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
        if (imgLocationPinUp != null) {

            imgLocationPinUp.visibility = View.VISIBLE
        }
    }

    /**
     * Without permission the pin stays visible and the stored selection is left alone. With
     * permission, the camera target becomes the selected point: it is marked, stored and geocoded.
     */
    override fun onCameraIdle() {

        if (permissionGranted) {
            val imgLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
            if (imgLocationPinUp != null) {
                imgLocationPinUp.visibility = View.GONE
            }
            map!!.clear()
            val markerOption = MarkerOptions()
            markerOption.position(map!!.getCameraPosition().target)
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
            map!!.addMarker(markerOption)
            longitude = map!!.getCameraPosition().target.longitude
            latitude = map!!.getCameraPosition().target.latitude
            updateAddressFromCoordinates(
                map!!.getCameraPosition().target.latitude,
                map!!.getCameraPosition().target.longitude
            )
        }


    }

    /**
     * Geocoder runs synchronously on the calling thread, which is the main thread here, and asks
     * for at most one result. A null or empty list leaves the label and address unchanged. Errors
     * such as a missing backend or network failure are caught and printed.
     */
    private fun updateAddressFromCoordinates(lat: Double, lng: Double) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            val addresses = geocoder.getFromLocation(lat, lng, 1)

            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                val locality = address.getAddressLine(0)
                findViewById<AppCompatTextView>(R.id.tv_address).text = locality
                this.address = locality
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A tap on the address opens autocomplete, Save returns the result, and a view without an id
     * goes back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save_location -> saveLocationResult()
            View.NO_ID -> onBackPressed()
            R.id.tv_address -> launchAutocomplete()
        }
    }

    /**
     * Zooms to 10 on the place and marks it. This method does not itself set latitude, longitude
     * or address. latLng is unwrapped with !! because LAT_LNG is among the requested fields.
     */
    private fun moveToPlace(place: Place) {

        val imgLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
        if (imgLocationPinUp != null) {
            imgLocationPinUp.visibility = View.GONE
        }

        map!!.clear()

        map!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                place.latLng, 10f
            )
        )

        val markerOption = MarkerOptions()
        markerOption.position(place.latLng!!)
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
        map!!.addMarker(markerOption)

    }

    /**
     * initLocationServices must come before checkLocationPermission, because a granted permission
     * goes straight into requestGpsSettings, which uses both clients.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)


        setupToolbar()
        initLocationServices()
        AppUtils.logFirebaseEvent(Bundle(), "load_location_screen", this)

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        checkLocationPermission()

        // Places must be initialised before launchAutocomplete builds its intent, which happens
        // here once per process.
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_maps_key), Locale.getDefault())
        }

        findViewById<AppCompatTextView>(R.id.tv_address).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_save_location).setOnClickListener(this)


    }

    /**
     * Stops the fused updates; onResume restarts them only when gpsEnabled and permissionGranted
     * are both true.
     */
    override fun onPause() {
        super.onPause()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Starts from false, so any other request code or a cancelled request with empty
        // grantResults counts as denied.
        permissionGranted = false

        if (requestCode == 11) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // On a grant, it asks for a one-shot network fix and runs the settings check,
                // which starts continuous updates and reads the last fix.
                permissionGranted = true

                fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

                requestSingleNetworkUpdate()
                requestGpsSettings()
                AppUtils.logFirebaseEvent(Bundle(), "location_permission_granted", this)

            } else {

                // Check if we are in a state where the user has denied the permission and
                // selected Don't ask again
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    permissionGranted = false
                    // Redirect to the app's settings page
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns the same extras as saveLocationResult, with RESULT_OK even when the user leaves
     * without saving; super then finishes the activity.
     */
    override fun onBackPressed() {

        val data = Bundle().apply {
            putDouble("lat", latitude)
            putDouble("lng", longitude)
            putString("address", address)
            putBoolean("isPermissionGranted", permissionGranted)
        }

        this@LocationActivity.intent.putExtras(data)

        setResult(RESULT_OK, this@LocationActivity.intent)
        super.onBackPressed()

    }

    /**
     * gpsEnabled becomes true only in onActivityResult after the settings dialog returns OK. So
     * only that path restarts updates here after onPause removed them.
     */
    override fun onResume() {
        super.onResume()
        if (gpsEnabled!! && permissionGranted) {
            requestGpsSettings()
        }
    }

    companion object
}
