/*
 * Lets the user pick two language codes, one for audio and one for the app text, from two spinners
 * that share the same language list, and saves them to shared preferences. Spinner positions 0 to
 * 4 stand for "en", "hi", "mr", "bn" and "ta", both when a saved code is turned back into a
 * selection and when a selection is saved. On Save the preferences are written first, then the
 * text code is applied to the resources' configuration and the injected listener manager is
 * notified, and the activity finishes with RESULT_OK.
 */
package com.callatra.deazzleutility.views.activity

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import org.koin.android.ext.android.inject
import java.util.Locale

class ChangeLanguageActivity : BaseActivity(), View.OnClickListener {
    private val sharedPreferences: SharedPreferences by inject()
    private val localeSettings: ActivityListenerManager by inject()
    /**
     * Falls back to "en" in the Save handler when the text spinner's position has no code in the
     * five-code list.
     */
    private var selectedLanguage = "en"
    /**
     * Position last reported by the audio spinner; it stays 0 until the spinner reports a
     * selection.
     */
    private var audioIndex = 0
    /**
     * Position last reported by the text-language spinner, read on Save to pick the code to store
     * and apply.
     */
    private var codeIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_language)
        val extra = Bundle()
        AppUtils.logFirebaseEvent(extra, getString(R.string.loadchangelang), this)
        val data = resources.getStringArray(R.array.languages)
        // Each spinner gets its own adapter over the same string array, so the two lists show the
        // same languages in the same order.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, data)
        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, data)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        val spinner = findViewById<Spinner>(R.id.spnSelectAudioQue)
        spinner.adapter = adapter
        // This finds the same view as spinner above, so the listener goes on the audio spinner.
        val spinnerQuestion = findViewById<Spinner>(R.id.spnSelectAudioQue)
        spinnerQuestion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                audioIndex = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        val spinner1 = findViewById<Spinner>(R.id.spnSelectAudioQue1)
        spinner1.adapter = adapter1
        val spinnerQuestion1 = findViewById<Spinner>(R.id.spnSelectAudioQue1)
        spinnerQuestion1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                codeIndex = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        setupToolbar()
        // Restores the saved audio code as a selection. A stored value outside the five codes
        // matches no branch, so the spinner keeps position 0. The listener was set before this
        // call, so audioIndex follows the restored position once the spinner reports it.
        if (sharedPreferences.getString("languageAudio", "en") == "en") {
            findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(0)
        } else if (sharedPreferences.getString("languageAudio", "en") == "hi") {
            findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(1)
        } else if (sharedPreferences.getString("languageAudio", "en") == "mr") {
            findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(2)
        } else if (sharedPreferences.getString("languageAudio", "en") == "bn") {
            findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(3)
        } else if (sharedPreferences.getString("languageAudio", "en") == "ta") {
            findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(4)
        }
        // Same mapping for the text language. For example, a stored "bn" selects position 3, and
        // codeIndex becomes 3 once the spinner reports it.
        if (sharedPreferences.getString("languageCode", "en") == "en") {
            findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(0)
        } else if (sharedPreferences.getString("languageCode", "en") == "hi") {
            findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(1)
        } else if (sharedPreferences.getString("languageCode", "en") == "mr") {
            findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(2)
        } else if (sharedPreferences.getString("languageCode", "en") == "bn") {
            findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(3)
        } else if (sharedPreferences.getString("languageCode", "en") == "ta") {
            findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(4)
        }
        findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {
            // For example, codeIndex 2 gives "mr". A position past 4 keeps the previous value,
            // which is "en" unless Save has already run.
            selectedLanguage = listOf("en", "hi", "mr", "bn", "ta").getOrElse(codeIndex) { selectedLanguage }
            // selectedLanguage is the code of the chosen position, applied by updateLocale below;
            // for positions 0 to 4 the when below writes the same code again.
            PrefsUtils.putValue(
                sharedPreferences,
                "languageCode",
                selectedLanguage,
            )
            when (codeIndex) {
                0 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageCode",
                        "en",
                    )
                }

                1 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageCode",
                        "hi",
                    )
                }

                2 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageCode",
                        "mr",
                    )
                }

                3 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageCode",
                        "bn",
                    )
                }

                4 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageCode",
                        "ta",
                    )
                }
            }
            // Stores the audio code only for positions 0 to 4. Any other position writes nothing,
            // so the earlier stored audio code stays.
            when (audioIndex) {
                0 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageAudio",
                        "en",
                    )
                }

                1 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageAudio",
                        "hi",
                    )
                }

                2 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageAudio",
                        "mr",
                    )
                }

                3 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageAudio",
                        "bn",
                    )
                }

                4 -> {
                    PrefsUtils.putValue(
                        sharedPreferences,
                        "languageAudio",
                        "ta",
                    )
                }
            }
            AppUtils.logFirebaseEvent(Bundle(), getString(R.string.saveclick), this)
            // Both preferences are written before the locale change and before listeners are
            // notified, so anything that reads them from here on gets the new codes.
            updateLocale(selectedLanguage)
            localeSettings.notifyListeners()
            // RESULT_OK tells a caller that started this for a result that a save happened.
            // Leaving with the back arrow sets no result.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Builds a Locale from the bare code, with no country, and sets it on the Configuration object
     * held by the resources. That object is changed in place before either branch below uses it.
     */
    private fun updateLocale(localeString: String) {
        val locale = Locale(localeString)

        val res = resources
        val config: Configuration = res.configuration
        val dm: DisplayMetrics = res.displayMetrics
        // setLocale is used from API 17. Older releases only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
        } else {
            config.locale = locale
        }

        // From API 24 the changed configuration is passed to createConfigurationContext. Earlier
        // releases push it into the resources with updateConfiguration, using the current display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationContext.createConfigurationContext(config)
        } else {
            res.updateConfiguration(config, dm)
        }
    }

    /**
     * Makes the toolbar the action bar, sets its title and back icon, and sends navigation clicks
     * to onClick.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)?.title = getString(R.string.change_lang)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(this)
    }

    /**
     * Only views with no id lead to back navigation. A click from any view that has an id does
     * nothing here.
     */
    override fun onClick(view: View?) {
        // The toolbar's navigation button has no id
        when (view?.id) {
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }
}
