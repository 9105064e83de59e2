/*
 * Builds the inquiry form screen inside InquiryActivity: it styles the action bar and status bar,
 * wires the form's checkbox, links and buttons, and offers saved names and emails as dropdown
 * suggestions. Media is picked through one of two result launchers registered in onCreate, chosen
 * in launchImagePicker by what the device supports, and each launcher hands its result to
 * InquiryResultCallback with a different second argument. The view model is read lazily and bound
 * to the layout, and it keeps a reference back to this fragment. Six LiveData streams and two
 * buttons are routed to InquiryObserver and InquiryClickListener by an integer passed with the
 * fragment.
 */
package jp.co.valnerio.lanbelix.ui.inquiry

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import app.binding.FormBinding
import app.inquiry.ui.InquiryViewModel
import java.util.Locale
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.permission3.RepositoryProvider
import timber.log.Timber
import util.getStringSafe
import app.inquiry.ui.InquiryClickListener
import app.inquiry.ui.InquiryObserver
import app.inquiry.ui.InquiryResultCallback
import app.inquiry.ui.InquiryTitleProvider
import app.inquiry.ui.activityCreationExtras
import app.inquiry.ui.activityViewModelStore
import androidx.lifecycle.ViewModelLazy

class InquiryFragment : Fragment() {

    /**
     * Its result callback is empty, so whatever the started activity returns is dropped.
     */
    lateinit var eventLauncher: ActivityResultLauncher<Intent>
    lateinit var checkAttachedFileLauncher: ActivityResultLauncher<Intent>
    lateinit var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var binding: FormBinding
    /**
     * Dismissed in onDestroyView if it is still showing, so it does not outlive the view.
     */
    var dialog: Dialog? = null
    /**
     * The view model is shared with the host activity, made by InquiryViewModel.defaultCallback.
     */
    private val viewModelHolder = ViewModelLazy(
        InquiryViewModel::class, activityViewModelStore,
        { InquiryTitleProvider() as ViewModelProvider.Factory }, activityCreationExtras
    )
    /**
     * Returns the same lazily created instance as inquiryViewModel().
     */
    val viewModel: InquiryViewModel get() = viewModelHolder.value
    /**
     * SupervisorJob lets one failed child coroutine end without cancelling the others; the scope
     * is cancelled in onDestroyView and is not recreated afterwards.
     */
    val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Forwards every lifecycle event of whichever lifecycle it is added to; onViewCreated adds it
     * to the view lifecycle.
     */
    private val lifecycleBinder = LifecycleEventObserver { _, event ->
        inquiryViewModel().onLifecycleEvent(event)
    }

    fun inquiryViewModel(): InquiryViewModel {
        return viewModelHolder.value
    }

    /**
     * The launchers are registered here because the Activity Result API needs registration before
     * the fragment reaches STARTED, and launchImagePicker can run as early as onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
        checkAttachedFileLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> InquiryResultCallback(this, 0).onActivityResult(result) }

        mediaPickerLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            InquiryResultCallback(this, 1).onActivityResult(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args = arguments
        // A missing arguments bundle or key counts as false.
        val isGranted = args?.getBoolean("isGranted") ?: false
        // The flag is cleared once used, so a later view creation does not open the picker again.
        if (isGranted) {
            args?.putBoolean("isGranted", false)
            launchImagePicker()
        }
        binding = FormBinding.inflate(inflater, container, false)
        val activity = requireActivity() as InquiryActivity
        activity.supportActionBar?.title = getString(R.string.text_inquiry)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ds_color_background_primary
                )
            )
        )
        activity.supportActionBar?.setSplitBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ds_color_background_primary
                )
            )
        )
        activity.supportActionBar?.setStackedBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ds_color_background_primary
                )
            )
        )
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set on
        // the window, which is added just below.
        val window: Window? = activity.window
        if (window != null) {
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.ds_color_background_primary)
        }
        val window1 = activity.window
        if (window1 != null) {
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        binding?.apply {
            // Using the view lifecycle lets LiveData in the layout's binding expressions stop
            // updating once this view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            inquiryViewModel = inquiryViewModel()
        }
        inquiryViewModel().inquiryFragment = this
        // When checked, the camera and attached-file controls are shown; when unchecked they are
        // GONE and take no space. The view model is told in both cases.
        binding?.inquiryReplyNeeded?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding?.inquiryCamera?.setVisibility(View.VISIBLE)
                binding?.inquiryAttachedFile?.setVisibility(View.VISIBLE)
            } else {
                binding?.inquiryCamera?.setVisibility(View.GONE)
                binding?.inquiryAttachedFile?.setVisibility(View.GONE)
            }

            inquiryViewModel().changeCheckBox(isChecked)
        }

        binding?.inquiryPrivacyPolicy?.setOnClickListener {
            activity.startActivity(
                Intent(
                    activity,
                    PrivacyPolicyActivity::class.java
                )
            )
            // Finishing the activity means pressing back from the policy screen does not return to
            // this form.
            activity.finish()
        }
        binding?.inquiryCamera?.setOnClickListener {
            inquiryViewModel().onClickCamera()
        }
        binding?.inquiryAttachedFile?.setOnClickListener {
            launchImagePicker()
        }
        // Set before reading the text so the TextView keeps its text as a Spannable, which the
        // cast on the next line relies on; the movement method is also what lets the ClickableSpan
        // receive taps.
        binding!!.inquiryConnectWith.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = binding!!.inquiryConnectWith.text as SpannableString
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                activity.startActivity(
                    Intent(
                        activity,
                        PrivacyPolicyActivity::class.java
                    )
                )
                activity.finish()
            }
        }
        // Exact match with ja_JP, so a default locale of plain Japanese without the JP region
        // takes the else branch.
        val isJapan = Locale.getDefault() == Locale.JAPAN
        if (isJapan) {
            // Span end is exclusive, so characters 1 through 12 become clickable; the text must be
            // at least 13 characters long or setSpan throws.
            spannableString.setSpan(clickSpan, 1, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString.setSpan(clickSpan, 14, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            binding!!.inquiryKnowMore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen._12ssp)
            )
            binding!!.inquiryParent.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen._12ssp)
            )
        }

        binding!!.labelTitle.text = requiredLabel(R.string.text_inquiry_title)
        binding!!.labelText.text = requiredLabel(R.string.text_inquiry_text)
        binding!!.labelEmail.text = requiredLabel(R.string.text_inquiry_email)
        binding!!.labelName.text = requiredLabel(R.string.text_inquiry_name)
        binding!!.labelParentType.text = requiredLabel(R.string.text_inquiry_license)
        binding!!.inquiryParent.text = requiredLabel(R.string.text_inquiry_parent)

        return binding!!.root
    }


    /**
     * The system photo picker is used when the platform or a system app provides it; otherwise a
     * gallery pick intent is sent through the other launcher, so the result reaches a different
     * callback.
     */
    fun launchImagePicker() {
        val context = requireContext()
        // True on API 33 and up, or on API 30 to 32 when the R SDK extension is at version 2 or
        // higher.
        val isModernPicker =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)

        val hasPhotoPicker =
            context.packageManager.resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY
            ) != null

        val hasGmsPicker =
            context.packageManager.resolveActivity(
                Intent("com.google.android.gms.provider.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY
            ) != null

        if (isModernPicker || hasPhotoPicker || hasGmsPicker) {
            mediaPickerLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageAndVideo
                )
            )
        } else {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf("image/*", "video/*")
            )

            // 20 MB
            val maxFileSizeInBytes: Long = 20L * 1024 * 1024
            intent.putExtra("android.intent.extra.sizeLimit", maxFileSizeInBytes)
            checkAttachedFileLauncher.launch(intent)
        }
    }

    /**
     * Appends an asterisk to the label and colours it red. For "Name" the text is "Name*", start
     * is 4 and the span covers 4 to 5. indexOf finds the first asterisk, so a label that already
     * contains one gets that character coloured instead.
     */
    fun requiredLabel(@StringRes labelRes: Int): SpannableStringBuilder {
        val full = getStringSafe(labelRes, requireContext()) + "*"
        val sb = SpannableStringBuilder(full)
        val start = full.indexOf("*")
        sb.setSpan(
            ForegroundColorSpan(Color.RED),
            start,
            start + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // Any IllegalStateException thrown while cancelling is logged so the rest of the teardown
        // still runs.
        if (coroutineScope.isActive) {
            try {
                coroutineScope.cancel()
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }

    }

    /**
     * Runs on every resume, so suggestions saved while the user was on another screen show up when
     * they return.
     */
    override fun onResume() {
        super.onResume()
        val lanbeLixRepository = RepositoryProvider.from(this).repository
        val inquiryNames = lanbeLixRepository.kvStore.getDictionary(
            RepositoryKvStore.DataKeys.InquiryNameMap, mutableMapOf()
        )
        val inquiryEmail = lanbeLixRepository.kvStore.getDictionary(
            RepositoryKvStore.DataKeys.InquiryEmailMap, mutableMapOf()
        )
        // Each map's value is read as a number and the entry with the largest one is taken as the
        // newest. For {"A"="100", "B"="250"} that is B; a value that is not a number counts as 0,
        // and an empty map gives null, which leaves the field empty.
        val newestName = inquiryNames.maxByOrNull { it.value.toLongOrNull() ?: 0L }
        val newestEmail = inquiryEmail.maxByOrNull { it.value.toLongOrNull() ?: 0L }
        val sectionItems = inquiryNames.keys.toTypedArray()
        val categoryItems = inquiryEmail.keys.toTypedArray()
        val sectionAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, sectionItems)
        val categoryAdapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_dropdown_item_1line, categoryItems
        )
        binding!!.sectionInput.setAdapter(sectionAdapter)
        // Prefilled only when empty, so text the user typed survives a resume. Passing false to
        // setText keeps the dropdown from opening.
        if (binding!!.sectionInput.text.isEmpty()) {
            binding!!.sectionInput.setText(newestName?.key ?: "", false)
        }
        binding!!.categoryInput.setAdapter(categoryAdapter)
        if (binding!!.categoryInput.text.isEmpty()) {
            binding!!.categoryInput.setText(newestEmail?.key ?: "", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation brings a new viewLifecycleOwner, so the observer is added once per
        // view and is not stacked on an old lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(lifecycleBinder)
        // The result code, loading, and the checks each message shows for (InquiryObserver's kinds).
        val vm = viewModel
        // The index in this list is the kind passed to InquiryObserver, from 0 for responseCode to
        // 5 for emailFormatError, so reordering the list changes which kind each stream is handled
        // as.
        listOf(vm.responseCode, vm.isLoading, vm.nameError, vm.contentError, vm.emailEmptyError, vm.emailFormatError)
            .forEachIndexed { kind, data -> data.observe(viewLifecycleOwner) { InquiryObserver(this, kind)(it) } }
        binding.submitButton.setOnClickListener(InquiryClickListener(this, 3))
        binding.fileNameInput.setOnClickListener(InquiryClickListener(this, 4))
    }
}
