/*
 * Drives the my page tab screen. onCreateView inflates the layout, checks that each required child
 * view exists and builds MyPageBinding from the views it keeps. onViewCreated then wires the offer
 * result listener, the lifecycle observer and a collection of the view model state. Each resume
 * asks the view model to update the subscription, then consumes a pending profile navigation
 * request. loadData and reloadAfterSubscription act only while tab 3 is current: they restyle the
 * action bar, run the subscription check in loadAd and reload view model data. binding is valid
 * only between onCreateView and onDestroyView, and appDel must be assigned in onCreateView before
 * loadAd runs.
 */
package app.apitest

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial

import app.binding.MyPageBinding
import app.ui.clicks.ClickDispatcher
import app.quiz2.ListenUiState as GuidanceScreen
import app.plan.LifecycleClickBinder
import app.plan.PreferenceExceptionHandler
import app.permission3.RepositoryProvider
import androidx.core.view.isVisible
import app.navigation.NavigationRequest
import app.navigation.NavigationTarget
import app.model.AppConfig
import app.model.Environment2
import dialog.ErrorDialogBuilder

import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class MyPageFragment : Fragment() {

    /**
     * Set only when every required view is found in onCreateView and cleared in onDestroyView, so
     * the binding!! reads in onViewCreated assume the view currently exists.
     */
    var binding: MyPageBinding? = null

    /**
     * Assigned first in onCreateView; reading it earlier, for example through loadAd, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDel: MyApplication

    /**
     * Scoped to this fragment and created lazily on first access with the factory from
     * ClickListenerHolder, so loadData, loadAd and onResume all share one instance.
     */
    val viewModel: MyPageViewModel by viewModels(factoryProducer = ClickListenerHolder.viewModelFactoryProducer)

    /**
     * Registered on the view lifecycle in onViewCreated, so it follows each view's lifecycle
     * rather than the fragment's.
     */
    private val lifecycleObserver = LifecycleClickBinder(this, 1)
    /**
     * Passed as the coroutine context when collecting uiState in onViewCreated.
     */
    private val errorHandler = PreferenceExceptionHandler(this)

    /**
     * Registered during construction because registerForActivityResult must be called before the
     * fragment is created; results go to an OfferResultListener separate from the one used for the
     * fragment result.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfferResultListener(this)
    )

    val fragmentCallback = ClickDispatcher(this, 12)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Done before inflation so appDel is ready even if a view lookup below fails and throws.
        appDel = RepositoryProvider.getMyApplication(this)
        val view = inflater.inflate(R.layout.my_page, container, false)
        // 必須ビューが見つからなかった場合、そのIDを残して抜ける
        var missingId = 0
        // Each lookup first records its ID in missingId; a null result takes return@run, which
        // leaves only this block, so the code after it runs only on failure. A full pass returns
        // rootView from onCreateView itself. For example, if btnEmailMaterialCardView is absent,
        // missingId holds R.id.btnEmailMaterialCardView and the thrown message names that
        // resource.
        run {
            missingId = 2131361817
            // Lookups not assigned to a val only prove the view exists; they are not stored in the
            // binding.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = 2131361818
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.activityTypeView
            val activityTypeView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.appStoreDescriptionMaterialCardView
            val appStoreDescriptionMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131361931
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnBackupAndRestoreMaterialCardView
            val btnBackupAndRestoreMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.btnBagdeImageView
            val btnBagdeImageView = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362020
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = 2131362389
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnConsultMaterialCardView
            val btnConsultMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131362391
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362392
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnContactUsMaterialCardView
            val btnContactUsMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131362656
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362657
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnEmailMaterialCardView
            val btnEmailMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131362662
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362663
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnFaqMaterialCardView
            val btnFaqMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131362716
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362717
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnMyTripMaterialCardView
            // Looked up as a TextView, so a view of another type with this ID fails the cast here.
            val btnMyTripMaterialCardView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnMyTripMaterialCardView2
            val btnMyTripMaterialCardView2 =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131362793
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131362794
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = 2131362938
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            // The root is cast here, between lookups; a root that is not a ScrollView throws
            // ClassCastException before the remaining checks run.
            val rootView = view as ScrollView
            missingId = R.id.btnNoticeMaterialCardView
            val btnNoticeMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363002
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131363003
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnPasswordMaterialCardView
            val btnPasswordMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.btnPushNotificationSwitchMaterialCardView
            // A SwitchMaterial, unlike the other card entries, which are MaterialCardView.
            val btnPushNotificationSwitchMaterialCardView =
                ViewBindings.findChildViewById<SwitchMaterial>(view, missingId) ?: return@run
            missingId = 2131363057
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnSchoolInfoMaterialCardView
            val btnSchoolInfoMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363074
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131363075
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btnTermsMaterialCardView
            val btnTermsMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363077
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131363078
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.editLearnTimeMaterialButton
            val editLearnTimeMaterialButton =
                ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.exportDescriptionMaterialCardView
            val exportDescriptionMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363311
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.studyTimeTextView
            val studyTimeTextView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = 2131363313
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = 2131363314
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.subscriptionRateMaterialCardView
            val subscriptionRateMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363412
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131363413
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.switchMaterialCardView
            val switchMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363477
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = 2131363478
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.phoneNumberTextView
            val phoneNumberTextView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.superviseDescriptionMaterialCardView
            val superviseDescriptionMaterialCardView =
                ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = 2131363529
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            // バインディングの初期化
            this.binding = MyPageBinding(
                rootView,
                activityTypeView,
                appStoreDescriptionMaterialCardView,
                btnBackupAndRestoreMaterialCardView,
                btnBagdeImageView,
                btnConsultMaterialCardView,
                btnContactUsMaterialCardView,
                btnEmailMaterialCardView,
                btnFaqMaterialCardView,
                btnMyTripMaterialCardView,
                btnMyTripMaterialCardView2,
                btnNoticeMaterialCardView,
                btnPasswordMaterialCardView,
                btnPushNotificationSwitchMaterialCardView,
                btnSchoolInfoMaterialCardView,
                btnTermsMaterialCardView,
                editLearnTimeMaterialButton,
                exportDescriptionMaterialCardView,
                studyTimeTextView,
                subscriptionRateMaterialCardView,
                switchMaterialCardView,
                phoneNumberTextView,
                superviseDescriptionMaterialCardView,
            )

            return rootView
        }
        // Reached only after a failed lookup; getResourceName turns the recorded ID into a
        // package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on
        // in the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen refreshes the plan shown before
        // any pending navigation starts a new activity.
        viewModel.updateSubscription()

        explicitNextFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // オファー成功結果の受け取り
        childFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", viewLifecycleOwner, OfferResultListener(this))
        try {
            // 開発環境を表示する条件
            if ((AppConfig.currentEnvironment != Environment2.PRODUCTION)) {
                binding!!.btnBackupAndRestoreMaterialCardView.isVisible = true
                binding!!.btnBagdeImageView.setColorFilter(ContextCompat.getColor(binding!!.rootView.context,
                    R.color.colorLightGray))
            }

            viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            // Launched in the view's lifecycle scope, so the collection is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(errorHandler) {
                viewModel.uiState.collect { }
            }
        } catch (e: Throwable) {
            //  ログ出力
            Timber.e(e)

            //  エラーダイアログを表示
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                cancelable = false
                show()
            }
        }
    }

    fun openUrl(url: String) {
        // A URL no installed app can open makes startActivity throw; runCatching logs the
        // exception instead of letting it propagate.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.exceptionOrNull()?.let { Timber.e(it) }
    }

    /**
     * 明示的に画面遷移
     */
    private fun explicitNextFragment() {
        // NavigationRequest is a shared instance, so a target set elsewhere is acted on at this
        // fragment's next resume.
        val request = NavigationRequest.getInstance()
        // プロフィール画面へ遷移
        if (request.pendingTarget == NavigationTarget.MY_PAGE_PROFILE) {
            // フラグをリセット
            request.pendingTarget = null
            startActivity(Intent(activity, ProfileInformationActivity::class.java))
        }
    }

    /**
     * Like loadData but without the coach-mark step, and it first copies the analytics UUID into
     * the UI state.
     */
    fun reloadAfterSubscription() {
        try {
            // When the host is not the tab bar activity the index falls back to -1, which fails
            // the tab 3 check, so nothing reloads.
            val tabIndex = (activity as? LanbelixTabBarViewControllerActivityV2)?.currentTabIndex ?: -1
            if (tabIndex != 3) return

            setupActionBar()
            loadAd()
            viewModel.mutableUiState.update {
                it.copy(uuid = viewModel.analyticsTracker.getUuid())
            }
            viewModel.refreshSubscription()
            viewModel.loadInitialData()
        } catch (error: Throwable) {
            Timber.e(error)
            ErrorDialogBuilder(requireContext()).apply {
                setError(error)
                cancelable = false
            }.show()
        }
    }

    /**
     * Loads the screen only while tab 3 is current; any exception is logged and shown in a
     * non-cancelable error dialog.
     */
    fun loadData() {
        try {
            val tabIndex = (activity as? LanbelixTabBarViewControllerActivityV2)?.currentTabIndex ?: -1
            if (tabIndex != 3) return

            setupActionBar()
            // The MY_PAGE pages still unshown are fetched and then marked shown, and the flag is
            // cleared so later calls skip this step.
            if (viewModel.uiState.value.canShowCoachMarkGuidance) {
                // マイページのコーチマークを表示済みにする
                val myPageViewModel = viewModel
                val application = myPageViewModel.myApplication
                // The coach marks are kept by the guidance (setting) service; a read or write failure is logged.
                val guidances = application.guidanceService().unshownPages(
                    GuidanceScreen.MY_PAGE
                ) { Timber.e(it) }
                application.guidanceService().markShown(guidances) { Timber.e(it) }
                myPageViewModel.mutableUiState.update {
                    it.copy(canShowCoachMarkGuidance = false)
                }
            }
            loadAd()
            viewModel.refreshSubscription()
            viewModel.loadInitialData()
        } catch (error: Throwable) {
            Timber.e(error)
            ErrorDialogBuilder(requireContext()).apply {
                setError(error)
                cancelable = false
            }.show()
        }
    }
    
    /**
     * Checks the subscription and, once the check settles without error, asks the view model to
     * update the plan shown.
     */
    fun loadAd() {
        // Fragmentがアタッチされていない場合は処理を中断
        if (!isAdded) return

        appDel.subscriptionService.checkSubscription(
             requireContext(),
             false,
             ClickListenerHolder.onSubscriptionChecked,
             // SubscriptionErrorLambda's kind 16 (that merged class is not in the first commit): a
             // settled check updates the plan shown, a failure is logged.
             { error -> if (error == null) viewModel.updateSubscription() else Timber.e(error) }
         )
    }

    /**
     * Applies only when hosted by the tab bar activity; the action bar, its stacked background and
     * the status bar all use lightSkybule.
     */
    fun setupActionBar() {
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            with(requireActivity() as LanbelixTabBarViewControllerActivityV2) {
                // タイトル設定
                this.supportActionBar?.title = this@MyPageFragment.getString(R.string.my_page_title)
                this.supportActionBar?.setDisplayShowTitleEnabled(false)
                // 背景色を設定
                this.supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this@MyPageFragment.requireContext(),
                            R.color.lightSkybule
                        )
                    )
                )

                if (this.supportActionBar != null) {
                    ColorDrawable(
                        ContextCompat.getColor(
                            this@MyPageFragment.requireContext(),
                            R.color.lightSkybule
                        )
                    )
                }
                this.supportActionBar?.setStackedBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this@MyPageFragment.requireContext(),
                            R.color.lightSkybule
                        )
                    )
                )
                // ステータスバーの色を設定する
                window?.statusBarColor = ContextCompat.getColor(
                    this@MyPageFragment.requireContext(),
                    R.color.lightSkybule
                )
                // Needed for statusBarColor to take effect, since the window paints the status bar
                // background only with this flag.
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
    }
}
