/*
 * A dialog that completes an order: the user enters a total amount and may attach a receipt image
 * taken by camera or picked from the gallery. Tapping the add-receipt area checks the camera and
 * storage permissions (request code 2), then opens a chooser (request code 1). The chooser offers
 * gallery pick plus camera capture into a timestamp-named file under Ledgerbox/Receipt on external
 * storage. The returned image is re-encoded as JPEG into that file and shown. Done stores the
 * amount on the order and dismisses, and onDismiss reports the submitted flag and the saved path
 * to the host activity. imageFileName is set by startImageChooser and read by both file helpers,
 * so a capture must start before they run.
 */
package com.callatra.deazzleutility.order

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.app.Dialog
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.StringBoolListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PermissionUtils
import com.callatra.deazzleutility.views.activity.OrderDetailsActivity
import com.oblalia.deazzlesdk.order.Order

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ReceiptDialogFragment : DialogFragment(), View.OnClickListener {
    private var imageUri: Uri? = null
    /**
     * Absolute path of the saved JPEG. It is "" when saving failed and null until an image result
     * arrives, and onDismiss turns null into "".
     */
    private var receiptPath: String? = null
    private var order: Order? = null
    /**
     * Becomes true only after Done with a non-empty amount, and is reported on dismiss.
     */
    private var amountSubmitted = false
    /**
     * Cached result; once true, later taps go straight to the chooser without checking permissions
     * again.
     */
    private var permissionsGranted = false
    private var imageFileName: String? = null

    private var dismissListener: StringBoolListener? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back press or an outside touch does not close it; within this code
        // only submitOrderAmount dismisses it.
        dialog.setCancelable(false)
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the startActivityForResult call in startImageChooser.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns the picked image's URI in data. A camera capture with
            // EXTRA_OUTPUT takes the else branch.
            if (data?.data != null) {
                val uri = data?.data
                if (uri != null) {
                    imageUri = uri
                    receiptPath =
                        saveReceiptImage(getPathFromUri(requireContext().contentResolver, imageUri!!))
                    showReceiptImage()
                    requireView().findViewById<ImageView>(R.id.iv_image).setImageURI(uri)
                }
            } else {
                // No image URI in the result: the photo was written by the camera to the prepared file
                imageUri = createReceiptImageUri()
                // The camera already wrote to this same path, so the file is decoded and
                // overwritten with its compressed copy.
                receiptPath =
                    saveReceiptImage((Environment.getExternalStorageDirectory().toString() + "/Ledgerbox/Receipt/") + imageFileName)
                showReceiptImage()
                requireView().findViewById<ImageView>(R.id.iv_image)
                    .setImageURI(imageUri)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be OrderDetailsActivity; any other host makes it throw
        // ClassCastException.
        dismissListener = activity as OrderDetailsActivity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_receipt_bg -> takePhotoOrRequestPermissions()
            R.id.btn_done -> {
                submitOrderAmount()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Null when no "order" argument was given; the amount assignment in submitOrderAmount is
        // then skipped by the safe call.
        order = arguments?.getParcelable("order")
        return inflater.inflate(R.layout.dialog_complete_order, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener receives "" rather than null when no receipt was saved.
        if (receiptPath != null) {
            dismissListener?.onResult(amountSubmitted, receiptPath!!)
        } else dismissListener?.onResult(amountSubmitted, "")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the combined camera and storage request (code 2) is handled here.
        if (requestCode == 2 && grantResults.isNotEmpty()) {
            // All granted: the flag is cached and the flow restarts, which now opens the chooser
            // directly.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                permissionsGranted = true
                takePhotoOrRequestPermissions()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                /*
                     Permissions are not granted, check if we should show permission rationale
                     If true, this means the user has denied the permission without selecting
                     never ask again.
                     If they have selected never ask again, the app opens its
                     application details settings screen
                 */
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionsGranted = false
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.fromParts("package", requireContext().packageName, null)
                    startActivity(intent)
                }

                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsGranted = false
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.fromParts("package", requireContext().packageName, null)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Width is set to 300dp on every resume, before super.onResume, with height wrapping the
     * content.
     */
    override fun onResume() {
        val params = dialog!!.window!!.attributes
        params.width = AppUtils.dpToPx(300)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatButton>(R.id.btn_done).setOnClickListener(this)
        view.findViewById<View>(R.id.add_receipt_bg).setOnClickListener(this)

    }

    private fun takePhotoOrRequestPermissions() {
        if (permissionsGranted) startImageChooser() else requestCameraPermissions()
    }

    /**
     * The result is true only when both permissions are already held and the chooser has started.
     * If either one is missing, both are requested together and the result is false until
     * onRequestPermissionsResult.
     */
    private fun requestCameraPermissions() {
        permissionsGranted =
            if (PermissionUtils.hasPermission(requireActivity(), Manifest.permission.CAMERA)) {
                if (PermissionUtils.hasPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    startImageChooser()
                    true
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 2
                    )
                    false
                }
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 2
                )
                false
            }
    }

    /**
     * Needs imageFileName to be set first. The authority is the package name plus ".provider", and
     * FileProvider.getUriForFile throws IllegalArgumentException if no provider with that
     * authority covers this path.
     */
    private fun createReceiptImageUri(): Uri {
        val folder =
            File((Environment.getExternalStorageDirectory().toString() + "/Ledgerbox") + "/Receipt")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, imageFileName!!)
        return FileProvider.getUriForFile(
            requireActivity(),
            requireActivity().packageName + ".provider",
            file
        )
    }

    /**
     * Hides the add-receipt icon and label and reveals the image view in their place.
     */
    private fun showReceiptImage() {
        val ll: ImageView = requireView().findViewById(R.id.iv_add_receipt)
        ll.visibility = View.GONE
        val tv: TextView = requireView().findViewById(R.id.tv_add_receipt)
        tv.visibility = View.GONE
        val rl: ImageView = requireView().findViewById(R.id.iv_image)
        rl.visibility = View.VISIBLE
    }

    private fun startImageChooser() {
        // A millisecond timestamp name, so each chooser launch targets a fresh file. The same name
        // is reused when the result is saved.
        imageFileName = "${System.currentTimeMillis()}.jpg"
        val imageUri = createReceiptImageUri()

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageName = requireActivity().packageName
        requireActivity().grantUriPermission(
            packageName,
            imageUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // The gallery pick is the chooser's main intent and camera capture is added as an extra
        // initial option, so both appear in one chooser.
        val chooser = Intent.createChooser(galleryIntent, getString(R.string.choose_file))
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))

        startActivityForResult(chooser, 1)
    }

    /**
     * Empty input only shows a toast and leaves the dialog open. Non-empty text goes through
     * toInt, so it must be a whole number within Int range: for example, "250" is accepted and
     * "12.5" throws NumberFormatException.
     */
    private fun submitOrderAmount() {
        val edtOrderAmount = requireView().findViewById<AppCompatEditText>(R.id.edt_order_amount)
        if (edtOrderAmount.text.toString().isNotEmpty()) {
            amountSubmitted = true
            order?.totalAmount = requireView().findViewById<AppCompatEditText>(R.id.edt_order_amount).text.toString().toInt()
            dialog?.dismiss()
        } else
            Toast.makeText(activity, "Please enter total amount", Toast.LENGTH_SHORT).show()
    }

    /**
     * Any failure returns "" after printing the stack trace: a null cursor, no first row, or a
     * missing DATA column. use closes the cursor on both paths.
     */
    private fun getPathFromUri(cr: ContentResolver, contentUri: Uri): String {
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? = cr.query(contentUri, proj, null, null, null)
            cursor!!.use {
                val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                val path: String = cursor.getString(column_index)
                return path
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * This function saves image to local diskc
     */
    fun saveReceiptImage(filePath: String): String {
        // An unreadable or empty path makes decodeFile return null, and then "" is returned
        // without writing anything.
        val bm = BitmapFactory.decodeFile(filePath) ?: return ""
        val bytes = ByteArrayOutputStream()
        // The bitmap is re-encoded at JPEG quality 70 into memory before any file is opened.
        bm.compress(
            Bitmap.CompressFormat.JPEG,
            70,
            bytes
        )
        try {
            val folder =
                File((Environment.getExternalStorageDirectory().toString() + "/Ledgerbox") + "/Receipt")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // Writes to the same imageFileName chosen in startImageChooser, replacing a camera
            // capture in place.
            val file = File(folder, imageFileName!!)
            file.createNewFile()
            val fo = FileOutputStream(file)
            fo.write(bytes.toByteArray())
            val paths = arrayOf(file.path)
            val mimeTypes = arrayOf("image/jpeg")
            // Registers the new file with the media scanner so it appears to gallery apps.
            MediaScannerConnection.scanFile(
                activity, paths, mimeTypes, null
            )
            fo.close()
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
