/*
 * Lets the user write a broadcast message, fill it from a horizontal list of ready or user-saved
 * templates, optionally attach a gallery or camera image, and then copy it or send it through the
 * system share chooser. Button clicks go through onClick to small action methods, and each logs a
 * named event through AppUtils before acting. Template data comes from BroadcastViewModel
 * LiveData. The spinner sets isReadyTemplates, and that flag decides which observer feeds the
 * adapter and which list onSelected reads. Attaching an image runs a permission request, then a
 * picker chooser, then onActivityResult, with imageFileName kept across recreation.
 */
package com.callatra.deazzleutility.views.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.BoolToggleListener
import com.callatra.deazzleutility.listener.IntChangeListener
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.adapter.BroadcastTemplateAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PermissionUtils
import com.callatra.deazzleutility.viewmodel.BroadcastViewModel

import kotlinx.android.synthetic.main.activity_broadcast.*
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File

class BroadcastActivity : BaseActivity(),View.OnClickListener , IntChangeListener , IntListener , BoolToggleListener{
    private val broadcastViewModel : BroadcastViewModel by viewModel()
    /**
     * Remembers a grant so later attach clicks skip the permission check. It is set by
     * requestCameraPermissions and onRequestPermissionsResult.
     */
    private var cameraPermissionGranted = false
    /**
     * Set by onActivityResult and read by shareMessage and buildShareIntents. It is cleared by
     * clearAll, by a spinner change and by a successful save, so a cleared image is never shared.
     */
    private var attachedImageUri: Uri? = null
    private var selectedIndex: Int? = null
    private var imageFileName: String? = null
    /**
     * Filled by each buildShareIntents call and read only on the API 29+ branch of shareMessage,
     * so it must be rebuilt before that read.
     */
    private var excludedComponents: ArrayList<ComponentName>? = null
    private var copiedText: String? = null
    private var templateAdapter: BroadcastTemplateAdapter? = null
    /**
     * True means the spinner is on "Ready Templates" (position 0). False means "My Templates"
     * (position 1). Only the matching observer updates the adapter.
     */
    private var isReadyTemplates = true
    private lateinit var layoutManager: LinearLayoutManager
    companion object {
        /**
         * The request codes let onRequestPermissionsResult and onActivityResult tell this screen's
         * own callbacks apart.
         */
        const val REQUEST_CAMERA_PERMISSION = 2
        const val PICK_IMAGE_REQUEST = 3
    }

    private  fun broadcast(){
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"broadcast_functionality",this)
        // An empty editor stops here, so the share chooser is only opened with some text.
        if(edt_template.text.isNullOrEmpty()){
            Toast.makeText(this,"Enter the broadcast message",Toast.LENGTH_SHORT).show()
        }else{
            shareMessage()
        }
    }
    //using this with clip board manager
    private fun copyText(){
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"copy_functionality",this)
        copiedText  = edt_template.text.toString()
        // Empty text returns early, so an empty message never replaces the existing clipboard
        // content.
        if(copiedText.isNullOrEmpty()){
            Toast.makeText(this,"Enter the template message",Toast.LENGTH_SHORT).show()
          return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Broadcast Message", edt_template.text.toString())
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this,"Message copied to clip board",Toast.LENGTH_SHORT).show()
    }
    private fun clearAll() {
        iv_attach.visibility = View.GONE
        attachedImageUri = null
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"clear_functionality",this)
        edt_template.setText("")
    }

    private fun addTemplate() {
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"addTemplate_functionality",this)
        if (edt_template.text.isNullOrEmpty()) {
            Toast.makeText(this, "Enter the template message", Toast.LENGTH_SHORT).show()
        } else {
            // Saving is asynchronous. The editor is cleared later, when sentState reports true.
            broadcastViewModel.sendTemplateMessage(edt_template.text.toString())
        }
    }

    private fun attachImage() {
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"attach_image_functionality",this)
        // The cached flag is checked first. Without a grant, requestCameraPermissions either asks
        // the system or re-enters here once it finds all three permissions already held.
        if (cameraPermissionGranted) {
            launchImagePicker()
        } else {
            requestCameraPermissions()
        }
    }


    private fun requestCameraPermissions() {
        // The request is made if any one of the three permissions is missing. Only when all are
        // held does it set the flag and call attachImage again, which then goes straight to
        // launchImagePicker.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) || !PermissionUtils.hasPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) || !PermissionUtils.hasPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            PermissionUtils.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), REQUEST_CAMERA_PERMISSION
            )
            cameraPermissionGranted = false
        } else {
            cameraPermissionGranted = true
            attachImage()
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_broadcast -> {
                broadcast()
            }
            R.id.btn_add_template -> {
                addTemplate()
            }
            R.id.btn_copy_text -> {
                copyText()
            }
            R.id.btn_clear_all -> {
                clearAll()
            }
            R.id.btn_attach_image -> {
                attachImage()
            }
            // toolbar navigation button has no id
            View.NO_ID ->{
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is restored before any result callback, so a camera capture started before the
        // activity was recreated can still be rebuilt from the same file name.
        imageFileName = savedInstanceState?.getString("imageFileName")
        setContentView(R.layout.activity_broadcast)
        setupToolbar()
        // The adapter must exist before the observers below run, because they skip their work
        // while templateAdapter is null.
        setupRecyclerView()
        AppUtils.logFirebaseEvent(Bundle(),"load_broadcast_screen",this)
        broadcastViewModel.loadBusinessCategories()
        setupSpinner()
        btn_add_template.setOnClickListener(this)
        btn_clear_all.setOnClickListener(this)
        btn_copy_text.setOnClickListener(this)
        btn_broadcast.setOnClickListener(this)
        btn_attach_image.setOnClickListener(this)
        // The if below guards only the addTemplate line. In both modes a save shows the toast and
        // clears the editor and attached image. Only "My Templates" mode also appends the text to
        // the visible list.
        broadcastViewModel.sentState.observe(this, Observer {
            if(it && templateAdapter!= null) {
                if (!isReadyTemplates)
                templateAdapter?.addTemplate(edt_template.text.toString())
                Toast.makeText(
                    this,
                    "Your template was saved in my templates",
                    Toast.LENGTH_SHORT
                ).show()
                edt_template.setText("")
                iv_attach.visibility = View.GONE
                attachedImageUri = null
            }
        })
        // This only reacts in ready-templates mode. A null or empty list empties the adapter in
        // place instead of passing an empty list to updateTemplates.
        broadcastViewModel.templates.observe(this, Observer {
            if(isReadyTemplates){
                if(it==null||it.isEmpty()){
                    templateAdapter?.templates?.clear()
                    templateAdapter?.notifyDataSetChanged()
                }else{
                        if(templateAdapter!= null) {
                            templateAdapter?.updateTemplates(it, isReadyTemplates)
                        }

                }
            }
        })
        broadcastViewModel.fetching.observe(this, Observer {
            if(it&&templateAdapter!=null) {
                edt_template.setText("")
                // The removed row is the one recorded by onRemoveTemplate, so selectedIndex must be set
                // before the view model reports true here.
                templateAdapter?.removeTemplate(selectedIndex!!)
            }
        })
        // This only reacts in "My Templates" mode. When no saved templates exist, the spinner
        // returns to position 0, which fires onItemSelected and switches back to ready templates.
        broadcastViewModel.broadcasts.observe(this, Observer {
            if(!isReadyTemplates){
                if(it==null||it.isEmpty()){
                    spinner_templates.setSelection(0)
                    Toast.makeText(this,"No templates found",Toast.LENGTH_SHORT).show()
                }else{
                    if(templateAdapter!=null)
                    templateAdapter?.updateTemplates(it,isReadyTemplates)
                }
                }
        })
        broadcastViewModel.loading.observe(this, Observer {
            if(it) layout_progress_broadcast.visibility = View.VISIBLE
            else    layout_progress_broadcast.visibility = View.GONE
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The file name is saved so onActivityResult can rebuild the camera output URI after the
        // activity is recreated.
        outState.putString("imageFileName", imageFileName)
    }

    private fun setupSpinner() {
        val spinnerArray = arrayListOf("Ready Templates", "My Templates")
        val spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, spinnerArray)
        spinner_templates.adapter = spinnerArrayAdapter
        spinner_templates.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                // Every selection, including the first one the spinner reports after its adapter
                // is set, wipes the editor and attached image before switching lists.
                edt_template.setText("")
                iv_attach.visibility = View.GONE
                attachedImageUri = null
                when(position){
                    0->{
                        // Both positions trigger the same load. Only isReadyTemplates differs, and
                        // that picks which LiveData observer applies the result.
                        broadcastViewModel.loadBusinessCategories()
                        isReadyTemplates = true
                    }
                    1 -> {
                        broadcastViewModel.loadBusinessCategories()
                        isReadyTemplates = false
                    }
                }

            }
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rv_templates.layoutManager = layoutManager
        // The `!!` requires the view model to expose a non-null initial templates value at
        // creation, or the screen throws here.
        templateAdapter = BroadcastTemplateAdapter(this,broadcastViewModel.templates.value!!, this,this,this,isReadyTemplates)
        rv_templates.adapter = templateAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar_broadcast)
        toolbar_broadcast?.title = getString(R.string.broadcast_toolbar)
        toolbar_broadcast.setNavigationIcon(R.drawable.backarrow_green)
        // The navigation button has no view id, so onClick routes it to the View.NO_ID branch and
        // goes back.
        toolbar_broadcast.setNavigationOnClickListener(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, which is CAMERA, the first entry in the requested
        // array. A CAMERA grant alone sets the flag, whatever the storage results are.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true
                attachImage()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+, a denial with no rationale to show is treated as "don't ask again",
                // and the user is sent to the app's settings page. A denial that still allows a
                // rationale does nothing and leaves the flag unchanged.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    cameraPermissionGranted = false
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                } else if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    cameraPermissionGranted = false
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }


            }
        }
    }

    private fun launchImagePicker() {
        // The name is the current epoch milliseconds plus ".jpg". For example, a clock value of
        // 1234 gives "1234.jpg", so each launch targets a new file.
        imageFileName = System.currentTimeMillis().toString() + ".jpg"
        val imagePath = createImageUri()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        grantUriPermission(packageName, imagePath,
            Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The camera app writes its full image to this URI rather than returning it in the result
        // intent. That is why onActivityResult handles a result with no data URI separately.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
        var pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pickIntent = Intent.createChooser(pickIntent,getString(R.string.choose_file))
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The gallery pick is the main chooser target, and the camera capture intent is offered as
        // an extra entry in the same chooser.
        pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,arrayOf(intent))
        startActivityForResult(pickIntent, PICK_IMAGE_REQUEST)
    }

    private fun createImageUri(): Uri {
        // The directory is created on first use. mkdirs' result is not checked, so a failure shows
        // up later when the file is written.
        val root = Environment.getExternalStorageDirectory()
            .toString() + "/Snapbox/Camera"
        val dir = File(root)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val image = File(dir, imageFileName)
        // FileProvider only maps this file if a provider with the authority "<package>.provider"
        // covers this path, or getUriForFile throws.
        return FileProvider.getUriForFile(this,
            "$packageName.provider",image)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST&&resultCode == Activity.RESULT_OK) {
            // A non-null data URI means the user picked an existing image from the gallery branch
            // of the chooser.
            if(data?.data!=null){
                val uri = data.data
                if(uri!=null){
                    attachedImageUri = uri
                    iv_attach.visibility = View.VISIBLE
                    iv_attach.setImageURI(uri)
                }
            }else {
                // With RESULT_OK and no image URI, the camera path is assumed to have written to
                // EXTRA_OUTPUT. The URI is rebuilt from imageFileName, so it only points at the
                // captured file while imageFileName is unchanged since launchImagePicker.
                attachedImageUri = createImageUri()
                iv_attach.visibility = View.VISIBLE
                iv_attach.setImageURI(attachedImageUri)
            }
        }
    }

    private fun shareMessage(){
        val params = Bundle()
        AppUtils.logFirebaseEvent(params,"sharing_functionality",this)

        val intent = Intent(Intent.ACTION_SEND)
        // FLAG_ACTIVITY_NEW_DOCUMENT is also set on the per-package intents in buildShareIntents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT,"Broadcast Message")
        intent.putExtra(Intent.EXTRA_TEXT, edt_template.text.toString())

        if (attachedImageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachedImageUri);
            // A wildcard type is used so targets that accept either the image or the text can take
            // the intent.
            intent.type = "*/*"
            // This must run before the API 29+ branch, because it is what refills
            // excludedComponents.
            val initialIntents: ArrayList<Intent> = buildShareIntents(intent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val chooserIntent = Intent.createChooser(intent, "Broadcast Message")
                // On API 29+ the chooser hides the MMS activities found by buildShareIntents, and
                // the per-package intents built above go unused.
                chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                    excludedComponents?.toTypedArray())
                startActivity(chooserIntent)
            } else {
                // Below API 29 the first per-package intent becomes the chooser target, and all of
                // them are added as initial entries. With no matching packages, the general intent
                // is used.
                val chooserIntent = Intent.createChooser(initialIntents.firstOrNull() ?: intent, "Broadcast Message")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray());
                startActivity(chooserIntent)
            }
        } else {
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, "Broadcast Message"))
        }
    }

    // Builds share intents for packages that also handle MMS and collects the MMS activities to exclude
    private fun buildShareIntents(chooserIntent: Intent): ArrayList<Intent> {
        val iterator: MutableIterator<ResolveInfo>
        // An "mms:" SENDTO query lists the activities that handle MMS. Two named packages are
        // dropped from that list before it is used.
        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mms:"))
        val smsAppList = packageManager.queryIntentActivities(smsIntent, 0)
        iterator = smsAppList.iterator()
        while (iterator.hasNext()) {
            val resInfo = iterator.next()
            if (resInfo.activityInfo.packageName == "com.google.android.talk") {
                iterator.remove()
            }else if (resInfo.activityInfo.packageName == "com.facebook.orca") {
                iterator.remove()
            }

        }
        val resolveInfo = packageManager.queryIntentActivities(chooserIntent, 0)
        val intentList = ArrayList<Intent>()
        // The two package-name lists below are compared by string, so the intersection holds
        // packages that resolve both the share intent and the MMS query.
        resolveInfo.removeAll(smsAppList)
        val packages1 = mutableListOf<String>()
        val packages2 = mutableListOf<String>()
        resolveInfo.forEach {
            packages1.add(it.activityInfo.packageName)
        }
        smsAppList.forEach {
            packages2.add(it.activityInfo.packageName)
        }

        val intersection: Set<String> = packages1 intersect packages2
        // Each package in the intersection gets its own intent, pinned with setPackage, that
        // carries the same text, subject and image as the general share intent.
        for (packageName in intersection.toList()) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_STREAM, attachedImageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_SUBJECT,"Broadcast Message")
            intent.putExtra(Intent.EXTRA_TEXT, edt_template.text.toString())
            intent.type = "*/*"
            intent.setPackage(packageName)
            intentList.add(intent)
        }
        excludedComponents = ArrayList()
        for (resInfo in smsAppList) {
            val packageName = resInfo.activityInfo.packageName
            val name = resInfo.activityInfo.name
            // excludedComponents is created fresh for each build and collects the MMS activities.
            excludedComponents?.add(ComponentName(packageName, name))
        }
        return intentList
    }

    override fun onRemoveTemplate(position: Int) {
        // The view model performs the removal. The fetching observer later removes the row at
        // selectedIndex from the adapter.
        broadcastViewModel.sendBroadcast(position)
        selectedIndex = position
    }

    override fun onToggled(toggled: Boolean) {
        // Selecting position 0 makes the spinner call onItemSelected, which clears the editor and
        // switches to ready templates.
        if(toggled){
            spinner_templates.setSelection(0)
        }
    }

    override fun onSelected(position: Int) {
        // The list is chosen by the current mode. position must be inside that list, and a missing
        // list gives a null message, which clears the editor.
        val message : String? = if(isReadyTemplates) { broadcastViewModel.templates.value?.let {
            it[position]?.template
        }
        }else{
            broadcastViewModel.broadcasts.value?.let {
                it[position]?.template
            }
        }
        edt_template.setText(message)
    }

}
