/*
 * Collects a feedback issue, description and category, checks them, and hands a FeedbackModel to
 * the view model for submission. onCreate fills the category spinner, sends the submit button and
 * toolbar clicks to onClick, and observes the view model's loading and message LiveData. A submit
 * click runs validateForm, which stores the built model in feedbackModel before onClick passes it
 * to submitFeedback. The view model's reply message then opens a dialog that ends the screen.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.FeedbackViewModel
import com.oblalia.deazzlesdk.model.FeedbackModel

import kotlinx.android.synthetic.main.activity_feedback.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    private val feedbackViewModel: FeedbackViewModel by viewModel()
    lateinit var feedbackModel: FeedbackModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setupToolbar()
        AppUtils.logFirebaseEvent(Bundle(), "load_feedback_screen", this)
        //spinner category data set
        val category = arrayOf(
            "Select category",
            "Audio Cue",
            "Bank transactions",
            "Broadcast",
            "Cash entries",
            "Payment Tracking",
            "Order Management",
            "Refer n Earn",
            "Reports",
            "Others"
        )


        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, category)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_feedbackcategory!!.adapter = adapter





        //button click listener

        btnsubmit.setOnClickListener(this)



        // A null loading value would throw at it!!. True shows the progress bar and false removes
        // it from the layout.
        feedbackViewModel.loading
            .observe(this, Observer { progress_feedback!!.visibility = if (it!!) View.VISIBLE else View.GONE })

        // Null or empty messages are ignored. Any other text is shown in the dialog that closes
        // this screen.
        feedbackViewModel.message.observe(
            this,
            androidx.lifecycle.Observer { if (!it.isNullOrEmpty()) showFinishDialog(it) })

        etFeedbackdes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Shows the current length against 150 after each edit; for example, 42 typed
                // characters give 42/150. This only updates the label.
                var maxlength: String = etFeedbackdes.length().toString()
                tvlimit.text = "$maxlength/150"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })


    }


    private fun setupToolbar() {
        setSupportActionBar(toolbar_feedback)
        toolbar_feedback?.title = getString(R.string.feedback)
        toolbar_feedback?.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_feedback.setNavigationOnClickListener(this)
    }


    /**
     * Checks the issue, then the description, then the category, and stops at the first failure; a
     * field's error is cleared only once that field passes. On success it builds the model, stores
     * it in feedbackModel and logs feedback_submitted. onClick reads feedbackModel only after a
     * true result, since the lateinit property is unset before then.
     */
    private fun validateForm(): Boolean {
        //Validate Empty field
        if (etFeedbackissue.text.isNullOrEmpty()) {
            til_feedback_issue.error = resources.getText(R.string.feedback_issue)
            return false
        }
        til_feedback_issue.error = null

        if (etFeedbackdes.text.isNullOrEmpty()) {
            til_feedback_des.error = resources.getText(R.string.feedback_details)
            return false
        }
        til_feedback_des.error = null

        if (spinner_feedbackcategory.selectedItem.toString().equals("Select category", true)) {
            Toast.makeText(this, getString(R.string.feedback_category), Toast.LENGTH_LONG).show()
            return false
        }


        val feedback = FeedbackModel()
        with(feedback) {
            setIssue(etFeedbackissue.text.toString())
            setDescription(etFeedbackdes.text.toString())
            setCategory(spinner_feedbackcategory.selectedItem.toString())
        }
        this.feedbackModel = feedback
        AppUtils.logFirebaseEvent(Bundle(), "feedback_submitted", this)
        return true
    }

    override fun onClick(v: View?) {


        when (v?.id) {
            R.id.btnsubmit -> if (validateForm()) {
                feedbackViewModel.submitFeedback(feedbackModel)
            }

            // setupToolbar registers this listener for the toolbar's navigation button, and a
            // click from a view without an id goes back.
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }


    /**
     * The dialog is not cancelable, so it only closes through OK, which finishes the activity.
     */
    private fun showFinishDialog(message: String) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.feedback)).setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                finish()

            }.setCancelable(false).show()

    }


}
