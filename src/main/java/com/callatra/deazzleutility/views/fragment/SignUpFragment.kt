/*
 * Runs the business sign-up screen. It inflates a data-bound layout tied to BusinessInfoViewModel,
 * fills the category dropdown, and shows the terms text with tappable links. It observes the view
 * model's loading and result data to toggle a spinner and then either move to login or show a
 * toast. The sign-up button first runs validateForm, which checks mobile number, business name and
 * category in that order. Only if validation passes does it call registerBusiness. navController
 * is assigned in onViewCreated, before any observer or click handler can use it.
 */
package com.callatra.deazzleutility.views.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.FragmentSignUpBinding
import com.callatra.deazzleutility.checked.ProfileActionListener
import com.callatra.deazzleutility.custom.PrefixInputEditText
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.BusinessInfoViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpFragment : Fragment(), View.OnClickListener,
    ProfileActionListener {

    private lateinit var binding: FragmentSignUpBinding
    private lateinit var navController: NavController

    private val signUpViewModel: BusinessInfoViewModel by viewModel()

    /**
     * The dropdown adapter uses this list, and validateForm also uses it as the set of allowed
     * values. The match is exact and case-sensitive, so typed text must equal one entry. "Other"
     * is the fallback text written into the field when the category does not match.
     */
    private val businessCategories =
        arrayListOf(
            "Baking and Confectionery",
            "Dairy Products",
            "Electronics Repair and Maintenance",
            "Flour Mills",
            "Food Products",
            "Fruits and Vegetables",
            "Grocery Shop",
            "Hobby Classes",
            "Jeweler",
            "Kirana",
            "Laundry",
            "Medical Store",
            "Mess",
            "Mobile Repairing",
            "Optician",
            "Other",
            "Pan Shop",
            "Perfume and Cosmetics",
            "Photo Copying and Allied Services",
            "Plumbing and Allied Services",
            "Restaurant",
            "Retailer",
            "Salons and Parlour",
            "Snacks and Tea Stall",
            "Tailor",
            "Tattoo Artist",
            "Tiffin Services",
            "Two Wheeler Servicing and Maintenance",
            "Wine and Liquor Store",

            )

    /**
     * The click event is logged for every click, whatever the view id. The location branch
     * performs no further action.
     */
    override fun onClick(v: View?) {
        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "location_click_signup", context)
        when (v?.id) {
            R.id.srl_location_edt -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model and this fragment are assigned to the binding so layout expressions can
        // read the model and call the handler.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up, container, false)

        binding.model = signUpViewModel
        binding.handler = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Navigation happens only while the current destination is still this fragment. A second call,
     * such as a repeated tap or a result delivered after leaving, is ignored because the
     * NavController would reject an action the new destination does not define.
     */
    private fun navigateToDestination(actionId: Int, bundle: Bundle?) {
        if (navController.currentDestination?.id == R.id.signUpFragment) {
            // A null bundle uses the overload without arguments, so the destination receives no
            // extras.
            if (bundle != null) {
                navController.navigate(actionId, bundle)
            } else
                navController.navigate(actionId)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "load_signup_screen", context)



        // The text is set as SPANNABLE and given LinkMovementMethod, which makes link spans in it
        // respond to taps. Setting linksClickable alone would not do this.
        requireView().findViewById<TextView>(R.id.tvTermsPolicy).apply {
            setText(
                AppUtils.buildTermsSpannable(this@SignUpFragment.context!!),
                TextView.BufferType.SPANNABLE
            )
            linksClickable = true
            movementMethod = LinkMovementMethod.getInstance()
        }

        // If the fragment has no activity, the adapter is null and the dropdown shows no
        // suggestions.
        val adapterCategory: ArrayAdapter<String>? =
            activity?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_dropdown_item_1line, businessCategories
                )
            }

        requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory)
            .setAdapter(adapterCategory)

        // The lateinit navController must be set here, before the observers and click listeners
        // below can reach navigateToDestination.
        navController = Navigation.findNavController(view)



        // Null values are ignored. True shows the progress view, and false hides it with GONE so
        // it takes no layout space.
        signUpViewModel.loading.observe(this,
            Observer { isLoading ->
                isLoading?.let {
                    if (it) {
                        requireView().findViewById<View>(R.id.progress_signup).setVisibility(
                            View.VISIBLE
                        )
                    } else {
                        requireView().findViewById<View>(R.id.progress_signup)
                            .setVisibility(View.GONE)
                    }
                }
            })

        // isSuccess is compared with true and false explicitly, so a null isSuccess leaves the
        // screen unchanged.
        signUpViewModel.result.observe(this,
            Observer { s ->
                s?.let {
                    if (it.isSuccess == true) {
                        val bundle: Bundle = Bundle()
                        // On success, the view model's phone number is passed to the login screen
                        // under the key "mobno".
                        bundle.putString(
                            "mobno",
                            signUpViewModel.phoneNumber!!
                        )
                        navigateToDestination(
                            R.id.action_signUpFragment_to_loginFragment,
                            bundle
                        )
                    } else if (it.isSuccess == false) {
                        // A null or empty response is shown as the fixed "already exists" message.
                        // Otherwise the response text itself is shown.
                        if (it.response == null || it.response == "") {
                            Toast.makeText(
                                activity!!,
                                "User already exists with this number.Please register with another number",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                activity!!,
                                it.response as String,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }

                }
            })


        // The analytics event is logged and registration started only after every field passes
        // validation.
        requireView().findViewById<AppCompatButton>(R.id.btn_sign_up).setOnClickListener {
            if (validateForm()) {
                AppUtils.logFirebaseEvent(Bundle(),"signup_button_click",context)
                signUpViewModel.registerBusiness()
            }
        }

        requireView().findViewById<TextView>(R.id.tvLoginSignupText)
            .setOnClickListener {
                navigateToDestination(R.id.action_signUpFragment_to_loginFragment, null)
            }
    }

    /**
     * Returns false at the first failing field and sets that field's error. Each passing field has
     * its error cleared first, so stale messages disappear. Fields after the failing one keep
     * whatever error state they had before.
     */
    private fun validateForm(): Boolean {
        //check mobile no
        val mobNumber =
            requireView().findViewById<PrefixInputEditText>(R.id.edt_mobile_number)
        val tilmobnumber =
            requireView().findViewById<TextInputLayout>(R.id.til_mobile_number)
        if (mobNumber?.text.isNullOrEmpty()) {
            tilmobnumber.error = resources.getText(R.string.mobile_no_err_text)
            return false
        } else {
            tilmobnumber.error = null
            // The whole field text must be exactly 16 characters long. For example, 15 or 17
            // characters shows the valid-number error instead of the empty-field error.
            if (mobNumber.text!!.length != 16) {
                tilmobnumber.error = resources.getText(R.string.valid_mobile_no_err_text)
                return false
            } else
                tilmobnumber.error = null
        }

        //check business name
        val businessName =
            requireView().findViewById<TextInputEditText>(R.id.edt_business_name)
        val til_business =
            requireView().findViewById<TextInputLayout>(R.id.til_business_name)

        if (businessName?.text.isNullOrEmpty()) {
            til_business.error = resources.getText(R.string.business_name_err_text)
            return false
        } else
            til_business.error = null

        val autoTextViewCategory =
            requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory)

        val tilCategory =
            requireView().findViewById<TextInputLayout>(R.id.til_business_category)

        val businessCategory = autoTextViewCategory.text.toString()
        // toString never returns null, so this is only an empty check. Text made only of spaces
        // passes here but fails the list check below.
        if (businessCategory.isNullOrEmpty()) {
            tilCategory.error = resources.getText(R.string.business_category_err_text)
            return false
        } else
            tilCategory.error = null

        val newAutoTextViewCategory =
            requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory)
        // For example, "kirana" fails because the list holds "Kirana". The toast is shown and the
        // field is reset to "Other", which is in the list, so pressing the button again passes
        // this check.
        if (!businessCategories.contains(newAutoTextViewCategory.text.toString())) {
            Toast.makeText(
                activity!!,
                getString(R.string.business_category_validation),
                Toast.LENGTH_SHORT
            ).show()
            requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory)
                .setText("Other")
            return false
        } else {
            val tilCategory =
                requireView().findViewById<TextInputLayout>(R.id.til_business_category)
            tilCategory.error = null
        }

        return true
    }

    companion object

}
