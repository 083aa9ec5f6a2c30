/*
 * Hosts the app's single screen: a navigation drawer around one container into which fragments are
 * swapped, including the activity list, details, sharing, invites, reports, settings and profile
 * editing. Most open methods either refresh the fragment already showing or build a new one. They
 * wire its callbacks back to this activity, mostly to the shared progress dialog in DialogHelper,
 * navigate to it by tag, and then call updateUi so the toolbar icons, title, add button and ad
 * banner match the screen. Billing is created lazily: querySkuDetails and showPlanChooser build a
 * BillingController on first use and then call themselves again. onCreate registers two receivers
 * that onDestroy unregisters, wires the frames' tap listeners, fetches the profile, shows the home
 * list and acts on launch extras; onBackPressed pops the stack and then rebuilds the toolbar from
 * whichever fragment is left.
 */
package com.fentatro

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.ui.ActivityDetailsCallback
import app.ui.DialogHelper
import app.ui.DrawerFilterHandler
import app.ui.ImageLoadListener
import app.ui.InitBillingLambda
import app.ui.NavItemListener
import app.ui.ShareProgressCallback
import app.ui.NoOpBooleanCallback
import app.ui.ReminderProgressCallback
import app.ui.PlanChooserRequest
import app.ui.PurchaseFlowLambda
import app.ui.ProfileClickListener
import app.ui.ProgressClickListener
import app.ui.ReloadContentAction
import app.ui.ReminderReceiver
import app.ui.ResponseHandler
import app.ui.SkuListHandler
import app.ui.SkuListHandler2
import app.ui.SkuListLambda
import app.ui.TokenRefreshReceiver
import app.activity.PostActivityDialog
import app.api.ActivityDetailsRequest
import app.api.ProfileFetcher
import app.billing.BillingController
import app.billing.NoOpClickListener
import app.billing.PositiveClickListener
import app.billing.SingleChoiceListener
import app.ui.listeners.ButtonClickListener
import app.model.InvitationInfo
import app.model.AdInfo
import app.model.PlanInfo
import app.reports.ActivityListFragment
import app.reports.CalendarDetailsFragment
import app.reports.CalendarFragment
import app.reports.CalendarListFragment
import app.reports.DetailsFragment
import app.reports.EditProfileFragment
import app.reports.InvitesListFragment
import app.reports.NotificationSettingsFragment
import app.reports.ReportsListFragment
import app.reports.ShareFragment
import com.android.billingclient.api.SkuDetails
import com.google.android.material.navigation.NavigationView
import com.fentatro.views.ContainerFrame
import com.fentatro.views.DrawerFrame
import com.fentatro.views.IconFrame
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import unnamed.BackPressFunction

class MainActivity : AppCompatActivity() {

    /**
     * Tag for almost every log call here; openActivityDetails logs under its own tag and the plan
     * chooser logs under the controller's tag.
     */
    @JvmField val logTag = "#mainMainAct"
    /**
     * Null until querySkuDetails or showPlanChooser first needs it. Both create it with a progress
     * toggle and then re-enter themselves, so the second pass finds it set. Nothing here resets it
     * to null.
     */
    private var billingManager: BillingController? = null


    /**
     * Assigned in onCreate. Callers use safe calls, so onClickMenu and openEditProfile touch no
     * drawer if it is still null.
     */
    @JvmField var drawerLayout: DrawerLayout? = null

    /**
     * Public and mutable. Within this class it is only written, by openActivityDetails, before any
     * fragment work starts.
     */
    var currentActId = ""

    /**
     * Both receiver fields keep the exact instances registered in onCreate, because
     * unregisterReceiver in onDestroy needs those same objects.
     */
    private var notificationReceiver: BroadcastReceiver? = null
    private var tokenRefreshReceiver: BroadcastReceiver? = null

    /**
     * Within this class it is only read, by openActivityDetails, which copies it into a new
     * DetailsFragment. setHomeFragment's refresh passes PERSONAL directly and does not change it.
     */
    @JvmField var filterState: DrawerFrame.FilterState = DrawerFrame.FilterState.PERSONAL

    companion object {
        const val defaultRequestCode = 0
    }


    /**
     * Returns the first header view of the navigation view, or null when nav_view is absent.
     * onCreate attaches the profile link handler to a text view inside it.
     */
    fun getNavHeaderView(): View? = findViewById<NavigationView>(R.id.nav_view)?.getHeaderView(0)

    /**
     * Result path: the callback is wrapped in SkuListLambda and reaches the controller's SKU query
     * only after connect reports ready. If connect reports false, the callback is never invoked.
     */
    fun querySkuDetails(callback: (List<SkuDetails>) -> Unit) {
        val controller = billingManager
        // First call only: the new controller's progress lambda shows or dismisses the shared
        // dialog, then this method runs once more with the field set.
        if (controller == null) {
            billingManager = BillingController(this) { show ->
                if (show) DialogHelper.INSTANCE.showProgress(this) else {
                    // Dismisses the shared dialog and clears DialogHelper's reference to it. The
                    // same show/hide lambda is built again in every navigation method below.
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }
            Log.d(logTag, "getSkuDetails() is called for 2")
            querySkuDetails(callback)
            return
        }
        // Runs on every call that finds a controller, so each SKU request initializes the client
        // and connects before it queries.
        controller.initializeBillingClient()
        controller.connect { ready ->
            if (ready) controller.querySkuDetails(SkuListLambda(callback))
        }
    }




    /**
     * Sets visibilities across three frames from the flags. The first flag picks between two
     * layouts: true gives the top-level layout (title text cleared, nav icon hidden, hamburger
     * shown); false gives a nested layout (app icon hidden, nav icon shown, hamburger hidden). The
     * three trailing flags default to false, so most callers name only the ones they need.
     */
    fun updateUi(
        shouldShowBackButton: Boolean,
        title: String?,
        shouldShowAddButton: Boolean = false,
        shouldShowFilter: Boolean = false,
        shouldShowDropdown: Boolean = false
    ) {

        Log.d(logTag, "handleUI() is called with title : $title")
        Log.d(logTag, "adBannerVisibility() is called with shouldShow : $shouldShowAddButton")
        Log.d(
            logTag,
            "frame_ad_container : ${findViewById<LinearLayout>(R.id.frame_ad_container)}"
        )
        Log.d(
            logTag,
            "img_floating_add : ${findViewById<ImageView>(R.id.img_floating_add)}"
        )

        // One flag drives both the floating add button and the ad container, so any screen that
        // hides the add button also hides the banner. The banner callback in setHomeFragment can
        // later show the container on its own.
        if (shouldShowAddButton) {
            findViewById<ImageView>(R.id.img_floating_add)?.visibility =
                View.VISIBLE
            Log.d(logTag, "CALLED FROM 1")
            findViewById<LinearLayout>(R.id.frame_ad_container)?.visibility =
                View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_floating_add)?.visibility =
                View.GONE
            Log.d(logTag, "CALLED FROM 2")
            findViewById<LinearLayout>(R.id.frame_ad_container)?.visibility =
                View.GONE
        }


        if (shouldShowFilter) {
            getDrawerFrame()?.findViewById<ImageView>(R.id.img_filter_icon)?.visibility =
                View.VISIBLE
        } else {
            getDrawerFrame()?.findViewById<ImageView>(R.id.img_filter_icon)?.visibility =
                View.GONE
        }

        if (shouldShowDropdown) {
            getIconFrame()?.findViewById<LinearLayout>(R.id.ll_sub_title)?.visibility =
                View.VISIBLE
        } else {
            getIconFrame()?.findViewById<LinearLayout>(R.id.ll_sub_title)?.visibility =
                View.GONE
        }

        // Reset on every call. Only the activity-details branch below turns it back on, so leaving
        // the details screen always hides it.
        getDrawerFrame()?.findViewById<ImageView>(R.id.img_dropdown_icon)?.visibility =
            View.GONE


        if (shouldShowBackButton) {


            // The title view is blanked and hidden before setScreenTitle runs, so a null title
            // leaves no text from the previous screen.
            getIconFrame()?.let { frame ->
                frame.findViewById<TextView>(R.id.tv_screen_title)?.text =
                    ""
                frame.findViewById<TextView>(R.id.tv_screen_title)?.visibility =
                    View.GONE
            }


            getIconFrame()?.findViewById<ImageView>(R.id.img_nav_icon)?.visibility =
                View.GONE

            // A null title skips setScreenTitle, leaving the cleared state from just above.
            if (title != null) {
                getIconFrame()?.setScreenTitle(title)
            }


            getDrawerFrame()?.findViewById<ImageView>(R.id.img_hamburger_icon)?.visibility =
                View.VISIBLE

        } else {

            // The nullable equals extension returns false for a null title, which falls to the
            // else branch. Example: openActivityDetails passes title_activity_details, so the
            // dropdown icon is shown; a reports title gives the same layout but no dropdown icon.
            if (title.equals(getString(R.string.title_activity_details))) {

                getIconFrame()?.findViewById<ImageView>(R.id.img_app_icon)?.visibility =
                    View.GONE

                if (title != null) {
                    getIconFrame()?.setScreenTitle(title)
                }

                getIconFrame()?.findViewById<ImageView>(R.id.img_nav_icon)?.visibility =
                    View.VISIBLE

                getDrawerFrame()?.findViewById<ImageView>(R.id.img_hamburger_icon)?.visibility =
                    View.GONE

                getDrawerFrame()?.findViewById<ImageView>(R.id.img_dropdown_icon)?.visibility =
                    View.VISIBLE

            } else {

                getIconFrame()?.findViewById<ImageView>(R.id.img_app_icon)?.visibility =
                    View.GONE

                if (title != null) {
                    getIconFrame()?.setScreenTitle(title)
                }

                getIconFrame()?.findViewById<ImageView>(R.id.img_nav_icon)?.visibility =
                    View.VISIBLE

                getDrawerFrame()?.findViewById<ImageView>(R.id.img_hamburger_icon)?.visibility =
                    View.GONE

            }
        }

        Log.d(logTag, "handleUI() is ended with title : $title")

    }


    /**
     * While DialogHelper.isLoading is true, both the add/ad flag and the filter flag become false.
     * Example: isLoading=true hides the add button, ad container and filter icon, while the HOME
     * title and top-level layout are still applied.
     */
    fun showHome() {
        val loading = DialogHelper.isLoading
        updateUi(
            shouldShowBackButton = true,
            title = getString(R.string.title_HOME),
            shouldShowAddButton = !loading,
            shouldShowFilter = !loading
        )
    }


    /**
     * A null fragment makes this a no-op. Otherwise the fragment replaces whatever is in
     * frame_container with a fade, under the given tag.
     */
    fun navigateTo(fragment: Fragment?, tag: String?, addToBackStack: Boolean) {
        Log.d(logTag, "navigate() is called with tag : $tag and addToBackStack : $addToBackStack")
        if (fragment != null) {
            val existing = supportFragmentManager.findFragmentByTag(tag)
            val transaction =
                supportFragmentManager.beginTransaction()
            transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            if (existing == null) {
                Log.d(logTag, "frag was null")
                transaction.replace(R.id.frame_container, fragment, tag)
                // The back-stack entry is named by the tag; popping it restores the previous
                // fragment, which onBackPressed then inspects.
                if (addToBackStack) transaction.addToBackStack(tag)
            } else {
                // an existing fragment with the same tag is dropped before the new one is shown; one
                // that only the back stack holds stays there, since its removal would be undone by back
                Log.d(logTag, "frag wasn't null")
                if (existing.isAdded) transaction.remove(existing)
                transaction.replace(R.id.frame_container, fragment, tag)
                if (addToBackStack) transaction.addToBackStack(tag)
            }
            // commit only schedules the transaction, so a findFragmentById right after this still
            // sees the old fragment. Like any commit, it throws if issued after the activity's
            // state has been saved.
            transaction.commit()
        }
    }

    /**
     * A null actId throws here because of the non-null assertion, before any UI changes. When
     * details are already showing, that fragment is refetched in place instead of a second one
     * being stacked.
     */
    fun openActivityDetails(actId: String?) {

        currentActId = actId!!

        Log.e("=====actId", actId)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        if (currentFragment != null && currentFragment is DetailsFragment) {

            currentFragment.triggerFirstFetch(true)
            updateUi(
                shouldShowBackButton = false,
                title = getString(R.string.title_activity_details),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )

        } else {

            // The filter is captured when the fragment is built; later changes to filterState do
            // not reach this instance.
            val category = filterState

            // When the details fragment hands over its invitation list, a ShareFragment for the
            // same actId is pushed onto the back stack, and the nested layout gets the share
            // title.
            val shareClicked: (ArrayList<InvitationInfo>) -> Unit = { invitesList ->
                val permissionCallback = ShareProgressCallback(this)

                val shareFragment = ShareFragment()
                shareFragment.activityId = actId
                shareFragment.loadingListener = permissionCallback
                shareFragment.invitesList = invitesList

                navigateTo(shareFragment, "SHARE_ACTIVITY", addToBackStack = true)
                updateUi(
                    shouldShowBackButton = false,
                    title = getString(R.string.title_share_activity),
                    shouldShowAddButton = false,
                    shouldShowFilter = false
                )
            }

            val progressCallback: (Boolean) -> Unit = { show ->
                if (show) {
                    DialogHelper.INSTANCE.showProgress(this)
                } else {
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }

            val detailsFragment = DetailsFragment()
            detailsFragment.loadingListener = progressCallback
            detailsFragment.dataListener = shareClicked
            detailsFragment.category = category
            detailsFragment.threadId = actId
            // Pushed under ACTIVITY_DETAILS. If a fragment with that tag is still added,
            // navigateTo removes it before the replace.
            navigateTo(detailsFragment, "ACTIVITY_DETAILS", addToBackStack = true)
            updateUi(
                shouldShowBackButton = false,
                title = getString(R.string.title_activity_details),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )
        }


    }


    /// navigation functions
    fun openInvites() {

        // Also reached from onNewIntent and from launch extras whose type is "invitation". Both
        // paths end in the same top-level layout with the invites title.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        if (currentFragment != null && currentFragment is InvitesListFragment) {
            currentFragment.refreshInvitesList()
            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_invites),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )
        } else {

            val progressCallback: (Boolean) -> Unit = { show ->
                if (show) {
                    DialogHelper.INSTANCE.showProgress(this)
                } else {
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }

            val invitesFragment = InvitesListFragment()
            invitesFragment.loadingCallback = progressCallback
            navigateTo(invitesFragment, "INVITES", addToBackStack = true)
            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_invites),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )

        }

    }

    fun openReports() {

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        // A visible reports list is reset and refetched in place; otherwise a new one is pushed
        // with the shared progress toggle.
        if (currentFragment != null && currentFragment is ReportsListFragment) {
            currentFragment.resetAndFetch()
            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_reports),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )
        } else {

            val progressCallback: (Boolean) -> Unit = { show ->
                if (show) {
                    DialogHelper.INSTANCE.showProgress(this)
                } else {
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }

            val reportsFragment = ReportsListFragment()
            reportsFragment.onLoadingChanged = progressCallback
            navigateTo(reportsFragment, "REPORTS", addToBackStack = true)
            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_reports),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )
        }


    }

    fun openSettings() {

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        // A visible settings screen only refetches its notification plan; otherwise a new one is
        // pushed.
        if (currentFragment != null && currentFragment is NotificationSettingsFragment) {
            currentFragment.fetchNotificationPlan()

            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_settings),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )

        } else {

            // When the settings fragment asks to subscribe, SKU details are fetched (creating the
            // controller first if needed) and the list goes to SkuListHandler.
            val subscriptionListener = {
                Log.d(logTag, "getSkuDetails() is called for 3")
                querySkuDetails(SkuListHandler(this))
            }

            val progressCallback: (Boolean) -> Unit = { show ->
                if (show) {
                    DialogHelper.INSTANCE.showProgress(this)
                } else {
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }

            val settingsFragment = NotificationSettingsFragment()
            settingsFragment.onSubscribeCallback = subscriptionListener
            settingsFragment.onLoadingChanged = progressCallback

            navigateTo(settingsFragment, "SETTINGS_SCREEN", addToBackStack = true)
            updateUi(
                shouldShowBackButton = true,
                title = getString(R.string.title_settings),
                shouldShowAddButton = false,
                shouldShowFilter = false
            )
        }


    }

    /**
     * With no controller yet, it creates one and recurses once. Otherwise the dialog is built
     * inside the SKU callback, so nothing appears until billing has connected and returned
     * details. The dialog uses the controller's activity as its context and string source.
     */
    fun showPlanChooser(showCancel: Boolean, onComplete: (() -> Unit)?) {
        val controller = billingManager
        if (controller == null) {
            billingManager = BillingController(this) { show ->
                if (show) DialogHelper.INSTANCE.showProgress(this) else {
                    DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
                }
            }
            showPlanChooser(showCancel, onComplete)
        } else {
            Log.d(logTag, "getSkuDetails() is called for 4")
            querySkuDetails { list ->
                val listener = PurchaseFlowLambda(PlanChooserRequest(this, showCancel, onComplete, controller))
                val builder = AlertDialog.Builder(controller.activity)
                    .setTitle(controller.activity.getString(R.string.Choose_your_plan))
                // The same IntRef is given to SingleChoiceListener and PositiveClickListener, so
                // Continue acts on the latest selection. Its starting value of 0 preselects the
                // first item.
                val checkedItem = Ref.IntRef()
                checkedItem.element = 0
                val items = ArrayList<String>()
                for (details in list) {
                    Log.d(controller.tag, "title : ${details.title}")
                    Log.d(controller.tag, "description : ${details.description}")
                    Log.d(controller.tag, "price : ${details.price}")
                    Log.d(controller.tag, "freeTrialPeriod : ${details.freeTrialPeriod}")
                    Log.d(controller.tag, "sku : ${details.sku}")
                    // Each label starts with the price. Only the two exact SKU ids below get a
                    // period suffix; any other SKU shows its price alone. Example: price 4.99 on
                    // the monthly id gives "4.99/Monthly".
                    val label = StringBuilder(details.price)
                    if (details.sku == "monthly_prod_track.and.assess") {
                        label.append("/Monthly")
                    }
                    if (details.sku == "yearly_prod_track.and.assess") {
                        label.append("/Yearly")
                    }
                    items.add(label.toString())
                }
                // Items are added in list order, so the index kept in checkedItem lines up with
                // the same list passed to PositiveClickListener.
                builder.setSingleChoiceItems(
                    items.toTypedArray(),
                    checkedItem.element,
                    SingleChoiceListener(controller, checkedItem)
                )
                builder.create()
                // Back presses and outside taps do not dismiss the dialog; only its buttons do.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    controller.activity.getString(R.string.Continue),
                    PositiveClickListener(controller, listener, list, checkedItem)
                )
                // The Cancel button exists only when showCancel is true, and its listener does
                // nothing beyond the dialog's own dismissal.
                if (showCancel) {
                    builder.setNegativeButton(controller.activity.getString(R.string.Cancel), NoOpClickListener())
                }
                // show creates a fresh dialog from the builder with every setting made above.
                builder.show()
            }
        }
    }

    fun showPlanChooserAfterTrial() {
        // The home list's reply runs the trial/subscription gate again on the server's plan as it
        // now stands; a trial that did start lets the user cancel the chooser.
        setHomeFragment()
        showPlanChooser(true, null)
    }

    /// callback related functions

    fun openEditProfile() {
        // Unlike the other screens, this one is always built new, without first checking what is
        // showing. InitBillingLambda runs when the profile screen reports completion.
        val completeCallback = InitBillingLambda(this)

        val profileFragment = EditProfileFragment()
        profileFragment.onCompleteCallback = completeCallback

        navigateTo(profileFragment, "EDIT_PROFILE", addToBackStack = true)
        updateUi(
            shouldShowBackButton = false,
            title = getString(R.string.title_edit_profile),
            shouldShowAddButton = false,
            shouldShowFilter = false
        )
        // The drawer is closed after navigation and the toolbar update, and only if it was
        // assigned in onCreate.
        drawerLayout?.closeDrawer(GravityCompat.START)
    }

    /**
     * PostActivityDialog gets ReloadContentAction as its completion. The only caller here is the
     * list's tutorial callback when it reports true.
     */
    fun showRationaleDialog() {
        val reloadAction = ReloadContentAction(this)
        val dialog = PostActivityDialog(this)
        dialog.onComplete = reloadAction
        dialog.show()
    }


    fun setHomeFragment() {

        Log.d(logTag, "setHomeFragment() called started")

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        // A visible list is refreshed with the PERSONAL filter regardless of filterState, and no
        // new fragment or callbacks are created.
        if (currentFragment != null && currentFragment is ActivityListFragment) {
            currentFragment.refreshActivities(DrawerFrame.FilterState.PERSONAL)
            showHome()
            return
        }

        val progressCallback: (Boolean) -> Unit = { show ->
            if (show) {
                DialogHelper.INSTANCE.showProgress(this)
            } else {
                DialogHelper.progressDialog?.dismiss(); DialogHelper.progressDialog = null
            }
        }

        // Ignored unless the list is still the visible fragment, so a late reply cannot change the
        // banner over another screen. A missing AdInfo or URL shows the placeholder. Otherwise
        // Glide loads the URL center-cropped into img_ad_banner, which must exist because of the
        // non-null assertion. In both cases the container is shown only while
        // DialogHelper.isLoading is false.
        val adBannerCallback: (AdInfo?) -> Unit = { holder ->
            val visibleFragment = supportFragmentManager.findFragmentById(R.id.frame_container)
            if (visibleFragment != null && visibleFragment is ActivityListFragment) {
                val bannerUrl = holder?.imageUrl
                if (bannerUrl == null) {
                    findViewById<ImageView>(R.id.img_ad_banner)?.setImageDrawable(resources.getDrawable(R.drawable.ic_adv_img_placeholder))
                    Log.d(logTag, "CALLED FROM 3 for isNoob : ${DialogHelper.isLoading} && ${findViewById<LinearLayout>(R.id.frame_ad_container)}")
                    if (DialogHelper.isLoading) {
                        Log.d(logTag, "case 2222")
                    } else {
                        Log.d(logTag, "case 1111")
                        findViewById<LinearLayout>(R.id.frame_ad_container)?.visibility = View.VISIBLE
                    }
                } else {
                    com.bumptech.glide.Glide.with(this)
                        .load(bannerUrl)
                        .placeholder(resources.getDrawable(R.drawable.ic_adv_img_placeholder))
                        .centerCrop()
                        .listener(ImageLoadListener(this))
                        .into(findViewById<ImageView>(R.id.img_ad_banner)!!)
                    Log.d(logTag, "CALLED FROM 4 for isNoob : ${DialogHelper.isLoading}")
                    if (!DialogHelper.isLoading) {
                        findViewById<LinearLayout>(R.id.frame_ad_container)?.visibility = View.VISIBLE
                    }
                }
            }
        }

        // The PlanInfo from the list travels with the SKU list into SkuListHandler2. The SKU fetch
        // may create the controller first.
        val planCallback: (PlanInfo?) -> Unit = { plan: PlanInfo? ->
            Log.d(logTag, "getSkuDetails() is called for 1")
            querySkuDetails(SkuListHandler2(this, plan))
        }

        val itemClick = { actId: String? -> openActivityDetails(actId) }

        // The rationale dialog appears only for true, but showHome runs every time, so the toolbar
        // is reset whenever the list reports.
        val tutorialCallback: (Boolean) -> Unit = { show ->
            if (show) {
                showRationaleDialog()
            }
            showHome()
        }

        val listFragment = ActivityListFragment()
        listFragment.onAdvertisementLoaded = adBannerCallback
        listFragment.onTutorialVisibility = tutorialCallback
        listFragment.onItemClick = itemClick
        listFragment.onPostSelected = planCallback
        listFragment.onLoadingChanged = progressCallback

        // Not added to the back stack, so the list replaces the container content while any
        // existing back-stack entries stay where they are.
        navigateTo(listFragment, "ACTIVITY_LIST", addToBackStack = false)
        showHome()
        Log.d(logTag, "setHomeFragment() called ended")
    }

    /**
     * The dialog cannot be cancelled. Continue fetches details for actId, reporting to
     * ActivityDetailsCallback and ReminderProgressCallback; Not now only dismisses. It is called
     * for reminder payloads in the launch intent.
     */
    fun showReminderDialog(message: String, actId: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.Continue)) { _, _ ->
            ActivityDetailsRequest(
                ActivityDetailsCallback(this, actId),
                ReminderProgressCallback(this)
            ).fetchActivityDetails(this, actId)
        }
        builder.setNegativeButton(getString(R.string.Not_now)) { _, _ -> }
        builder.show()
    }


    /// general functions
    fun getDrawerFrame(): DrawerFrame? {
        // Returns the view with id frame_parent, typed as DrawerFrame, or null when the layout has
        // no such view.
        return findViewById(R.id.frame_parent)
    }

    fun getIconFrame(): IconFrame? {
        return findViewById(R.id.frame_icon)
    }

    /**
     * Delegates straight to findViewById on each call.
     */
    fun getViewCached(id: Int): View? {
        return findViewById(id)
    }


    /// overridden functions
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(logTag, "onCreate() is invoked...")

        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below; otherwise every lookup here
        // returns null.
        setContentView(R.layout.activity_main)

        drawerLayout = findViewById<DrawerLayout>(R.id.nav_drawer)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.open_drawer,
            R.string.close_drawer
        )
        drawerLayout?.addDrawerListener(toggle)
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState()

        title = getString(R.string.title_HOME)

        notificationReceiver = ReminderReceiver(this)
        // Both receivers are registered as not exported, so only broadcasts sent from within the
        // app reach them.
        ContextCompat.registerReceiver(
            this,
            notificationReceiver,
            IntentFilter("com.fentatro.BROADCAST_NOTIFICATION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        tokenRefreshReceiver = TokenRefreshReceiver(this)
        ContextCompat.registerReceiver(
            this,
            tokenRefreshReceiver,
            IntentFilter("com.fentatro.BROADCAST_TOKEN_REFRESH"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView?.setNavigationItemSelectedListener(NavItemListener(this))


        // frame custom observers

        findViewById<ContainerFrame>(R.id.frame_home)?.let {
            val tapListener = BackPressFunction(0, this)


            // The floating add button starts visible and its taps go through ButtonClickListener.
            // Later updateUi calls then hide or show it.
            it.findViewById<ImageView>(R.id.img_floating_add)?.visibility =
                View.VISIBLE
            it.findViewById<ImageView>(R.id.img_floating_add)?.setOnClickListener(
                ButtonClickListener(tapListener)
            )

        }


        getIconFrame()?.let {
            val navTapListener = BackPressFunction(1, this)
            it.setNavTapListener(navTapListener)
        }



        getDrawerFrame()?.let {
            val filterHandler = DrawerFilterHandler(this)
            it.setFilterTapListener(filterHandler)
            it.getImgDropDown()
                ?.setOnClickListener(ProgressClickListener(this))
        }


        getNavHeaderView()?.findViewById<TextView>(R.id.tv_view_profile)
            ?.setOnClickListener(ProfileClickListener(this))


        // The profile is fetched at every creation; the response goes to ResponseHandler, and
        // progress updates go to a no-op callback.
        ProfileFetcher(
            ResponseHandler(this),
            NoOpBooleanCallback.INSTANCE
        ).fetchProfile(this)

        // Home is queued before launch extras are read. If a payload then opens invites, that
        // screen is pushed on top of the list, and back returns to the list.
        setHomeFragment()

        checkForIntentData()

    }

    /**
     * Only the "invitation" type is acted on here; reminder payloads are handled only in the
     * launch intent, by checkForIntentData.
     */
    override fun onNewIntent(intent: Intent?) {
        Log.d(logTag, "onNewIntent() is invoked with : $intent")
        super.onNewIntent(intent)
        intent?.let {

            Log.d(logTag, "extras : ${it.extras}")

            if (it.hasExtra("type")) {
                when (it.getStringExtra("type")) {
                    "invitation" -> openInvites()
                }
            }

        }
    }


    /**
     * A reminder payload needs both "message" and "record_id" to be non-null; if either is
     * missing, nothing happens. Unknown types and a missing "type" key are only logged.
     */
    private fun checkForIntentData() {

        Log.d(logTag, "checkForIntentData() is called")

        val intent = intent
        Log.d(logTag, "intent is : $intent")

        if (intent != null) {

            Log.d(logTag, "extras are : ${intent.extras}")
            Log.d(logTag, "data string is : ${intent.dataString}")
            Log.d(logTag, "data is : ${intent.data}")
            Log.d(logTag, "comp is : ${intent.component}")

            // Launch payloads are read from the top-level extras, like onNewIntent, which
            // reads a top-level "type" extra.
            val bundle = intent.extras

            Log.d(logTag, "bundle is : $bundle")

            if (bundle != null) {
                if (bundle.containsKey("type")) {
                    Log.d(logTag, "it has type")

                    val type = bundle.getString("type", null)

                    Log.d(logTag, "type : $type")

                    if (type != null) {
                        when (type) {
                            "reminder" -> {
                                val message = bundle.getString("message", null)
                                if (message != null) {
                                    val id = bundle.getString("record_id", null)
                                    if (id != null) {
                                        showReminderDialog(message, id)

                                    }
                                }
                            }

                            "invitation" -> {
                                openInvites()
                            }
                        }
                    }
                } else {
                    Log.d(logTag, "it doesn't have type")
                }
            }

        }
    }




    /**
     * The visible fragment is called only when one is showing and the first result is a grant. A
     * denial or empty results reach no one. super is used only when the container is empty.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Log.d(logTag, "onRequestPermissionsResult() is invoked...with")
        Log.d(logTag, "requestCode : $requestCode")
        for (perm in permissions) {
            Log.d(logTag, "perm : $perm")
        }
        for (res in grantResults) {
            Log.d(logTag, "res : $res")
        }

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        if (currentFragment != null) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(logTag, "case 1")

                val current =
                    supportFragmentManager.findFragmentById(R.id.frame_container)
                if (current != null) {
                    current.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }


            } else {

                Log.d(logTag, "case 2")
            }


        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun onBackPressed() {

        Log.d(logTag, "onBackPressed() is invoked...1 with count : ${supportFragmentManager.backStackEntryCount}")

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        Log.d(logTag, "and fragment : $currentFragment")
        val count = supportFragmentManager.backStackEntryCount
        Log.d(logTag, "with count : $count")

        if (currentFragment != null) {
            // With the list showing and exactly one back-stack entry, the activity finishes
            // instead of popping. Example: details pushed (count 1), then setHomeFragment replaces
            // it with the list; back now closes the app instead of returning to details.
            if (currentFragment is ActivityListFragment && count == 1) {
                finish()
                return
            }

        }

        // super routes back through the dispatcher to the fragment manager, which pops
        // immediately, so the lookup below sees the fragment that is now showing.
        super.onBackPressed()

        val shownFragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        if (shownFragment != null) {

            if (shownFragment is ActivityListFragment) {

                Log.d(logTag, "Yes its home")
                showHome()

            } else {

                val shouldShowBackButton: Boolean
                val title: String

                // Details screens get the nested layout with the details title. The calendar list
                // alone gets the dropdown flag and returns early. Any other fragment, such as
                // share, settings or profile editing, returns without changing the toolbar, so the
                // previous state stays.
                if (shownFragment is DetailsFragment || shownFragment is CalendarDetailsFragment) {
                    shouldShowBackButton = false
                    title = getString(R.string.title_activity_details)

                    Log.d(logTag, "Yes its Actvity Details")

                } else if (shownFragment is CalendarFragment) {
                    shouldShowBackButton = true
                    title = getString(R.string.title_calendar)

                    Log.d(logTag, "Yes its calendar")

                } else if (shownFragment is InvitesListFragment) {
                    shouldShowBackButton = true
                    title = getString(R.string.title_invites)

                    Log.d(logTag, "Yes its invites")

                } else if (shownFragment is CalendarListFragment) {

                    Log.d(logTag, "Yes its calendar")

                    updateUi(true, getString(R.string.title_calendar_act_listing), false, false, true)

                    Log.d(logTag, "onBackPressed() is invoked...2")

                    return


                } else if (shownFragment is ReportsListFragment) {
                    shouldShowBackButton = true
                    title = getString(R.string.title_reports)

                    Log.d(logTag, "Yes its reposrts")

                } else {

                    Log.d(logTag, "onBackPressed() is invoked...2")

                    return
                }


                updateUi(
                    shouldShowBackButton = shouldShowBackButton,
                    title = title,
                    shouldShowAddButton = false,
                    shouldShowFilter = false
                )
            }

        }

        Log.d(logTag, "onBackPressed() is invoked...2")
    }


    /// onclick functions
    fun onClickMenu(view: View) {
        // Takes a View so it can be bound from a layout's onClick attribute; the argument is not
        // used.
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the two registrations made in onCreate; the safe calls skip a receiver that was
        // never assigned.
        notificationReceiver?.let { unregisterReceiver(it) }
        tokenRefreshReceiver?.let { unregisterReceiver(it) }
    }

}
