/*
 * Declares the Dagger subcomponent that fills dependencies into the app object and into the listed
 * activities and fragments. A parent component hands out its Builder, and build creates a
 * ViewComponent whose bindings come from PresenterModule plus whatever the parent exposes. Each
 * screen then passes itself to the matching inject overload, so that its @Inject members are set
 * before it uses them.
 */
package com.pelbetra.base.component;

import com.pelbetra.base.activities.AccountActionsActivity;
import com.pelbetra.base.activities.AccountPickerSheetActivity;
import com.pelbetra.base.activities.BlocksActivity;
import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.activities.CFRecaptureActivity;
import com.pelbetra.base.activities.CommunityCreationFlowActivity;
import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.DataPolicyActivity;
import com.pelbetra.base.activities.DirectMessagingActivity;
import com.pelbetra.base.activities.DirectMessagingSettingsActivity;
import com.pelbetra.base.activities.EditProfileActivity;
import com.pelbetra.base.activities.FollowSheetActivity;
import com.pelbetra.base.activities.FullscreenLiveActivity;
import com.pelbetra.base.activities.GroupPermissionsActivity;
import com.pelbetra.base.activities.GroupSettingsActivity;
import com.pelbetra.base.activities.GroupViewActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.activities.InviteFlowActivity;
import com.pelbetra.base.activities.JoinClosedFlowActivity;
import com.pelbetra.base.activities.JoinOpenFlowActivity;
import com.pelbetra.base.activities.LicensesActivity;
import com.pelbetra.base.activities.LiveConsumerActivity;
import com.pelbetra.base.activities.LiveStreamerActivity;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.MobileNotificationsActivity;
import com.pelbetra.base.activities.OnboardingActivity;
import com.pelbetra.base.activities.PaymentWallActivity;
import com.pelbetra.base.activities.PaywallActivity;
import com.pelbetra.base.activities.PostSheetActivity;
import com.pelbetra.base.activities.PrivacyPolicyActivity;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.activities.SignInAsActivity;
import com.pelbetra.base.activities.SocialAccountsActivity;
import com.pelbetra.base.activities.SplashActivity;
import com.pelbetra.base.activities.StreamingActivity;
import com.pelbetra.base.activities.TermsActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.activities.UserPickerSheetActivity;
import com.pelbetra.base.app.PotatoApplication;
import com.pelbetra.base.fragments.ActivityFragment;
import com.pelbetra.base.fragments.ActivityTabFragment;
import com.pelbetra.base.fragments.CFOnboardingFragment;
import com.pelbetra.base.fragments.CommentViewFragment;
import com.pelbetra.base.fragments.CommunityCreationFragment;
import com.pelbetra.base.fragments.CommunityDisplayFragment;
import com.pelbetra.base.fragments.ConversationsFragment;
import com.pelbetra.base.fragments.DiscoverContentFragment;
import com.pelbetra.base.fragments.DiscoverHostFragment;
import com.pelbetra.base.fragments.EditPostFragment;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.fragments.FlowCompletedFragment;
import com.pelbetra.base.fragments.ForgotPasswordFragment;
import com.pelbetra.base.fragments.GroupChatFragment;
import com.pelbetra.base.fragments.GroupFeedFragment;
import com.pelbetra.base.fragments.GroupJoinFragment;
import com.pelbetra.base.fragments.GroupMemberFragment;
import com.pelbetra.base.fragments.InviteFragment;
import com.pelbetra.base.fragments.LikesFragment;
import com.pelbetra.base.fragments.PendingFragment;
import com.pelbetra.base.fragments.PostViewFragment;
import com.pelbetra.base.fragments.ProfileCreationFragment;
import com.pelbetra.base.fragments.RegistrationFragment;
import com.pelbetra.base.fragments.ResetSuccessFragment;
import com.pelbetra.base.fragments.SearchGroupFragment;
import com.pelbetra.base.fragments.SearchTagFragment;
import com.pelbetra.base.fragments.SearchUserFragment;
import com.pelbetra.base.fragments.SettingsFragment;
import com.pelbetra.base.fragments.SignInFragment;
import com.pelbetra.base.fragments.SlideMenuFragment;
import com.pelbetra.base.fragments.SlugFragment;
import com.pelbetra.base.fragments.TransitionFragment;
import com.pelbetra.base.fragments.UserAboutFragment;
import com.pelbetra.base.fragments.UserActivityFragment;
import com.pelbetra.base.fragments.UserFragment;
import com.pelbetra.base.fragments.UserPostsFragment;
import com.pelbetra.base.fragments.VerificationFragment;
import com.pelbetra.base.fragments.WelcomeFragment;
import com.pelbetra.base.module.PresenterModule;
import com.pelbetra.base.utils.dagger.AppScope;

import dagger.Subcomponent;

/**
 * Any binding marked AppScope is created once per ViewComponent instance and shared by every
 * object that instance injects, while unscoped bindings are built anew on each inject call. Dagger
 * rejects the graph at compile time if an ancestor component carries the same scope annotation.
 */
@AppScope
@Subcomponent(modules = { PresenterModule.class })
public interface ViewComponent {

    // Dagger generates the implementation. With no setter methods, the graph is fed only by the
    // parent's bindings and by modules Dagger can instantiate itself.
    @Subcomponent.Builder
    interface Builder {
        /**
         * Each call returns a new component, so objects injected through different instances do
         * not share their AppScope bindings; keeping one instance keeps those objects shared.
         */
        ViewComponent build();
    }

    // App
    void inject(PotatoApplication app);

    // Activities
    void inject(AccountActionsActivity activity);
    // Every inject overload is a members-injection method: Dagger sets the @Inject fields and
    // calls the @Inject methods of the already-built object passed in. Dagger picks the overload
    // by the declared parameter type, so a subclass passed here gets only the members that type
    // and its superclasses declare.
    void inject(InviteFlowActivity activity);
    void inject(DataPolicyActivity activity);
    void inject(DirectMessagingSettingsActivity activity);
    void inject(DirectMessagingActivity activity);
    void inject(LicensesActivity activity);
    void inject(CreateActivity activity);
    void inject(EditProfileActivity activity);
    void inject(GroupViewActivity activity);
    void inject(GroupSettingsActivity activity);
    void inject(GroupPermissionsActivity activity);
    void inject(CommunityCreationFlowActivity activity);
    void inject(PaywallActivity activity);
    void inject(PaymentWallActivity activity);
    void inject(SearchActivity activity);
    void inject(UserActivity activity);
    void inject(MainActivity activity);
    // Parameter names carry no meaning to Dagger, because only the type selects the overload. Two
    // methods with the same parameter type would not compile.
    void inject(OnboardingActivity onboardingActivity);
    void inject(JoinOpenFlowActivity activity);
    void inject(JoinClosedFlowActivity activity);
    void inject(SignInAsActivity signInAsActivity);
    void inject(SplashActivity splashActivity);
    void inject(SocialAccountsActivity socialAccountsActivity);
    void inject(PrivacyPolicyActivity privacyPolicyActivity);
    void inject(FollowSheetActivity followSheetActivity);
    void inject(TermsActivity termsActivity);
    void inject(BrowserActivity browserActivity);
    void inject(UserPickerSheetActivity userPickerSheetActivity);
    void inject(AccountPickerSheetActivity accountPickerSheetActivity);
    void inject(PostSheetActivity postSheetActivity);
    void inject(HashtagActivity hashtagActivity);
    void inject(CFRecaptureActivity cfRecaptureActivity);
    void inject(LiveStreamerActivity liveStreamerActivity);
    void inject(LiveConsumerActivity liveConsumerActivity);
    void inject(FullscreenLiveActivity fullscreenLiveActivity);
    void inject(MobileNotificationsActivity mobileNotificationsActivity);
    void inject(BlocksActivity blocksActivity);
    // A class with no overload here is not injected by this component, so its @Inject fields stay
    // null unless something else fills them.
    void inject(StreamingActivity streamingActivity);

    // Fragments
    void inject(SlugFragment fragment);
    // Fragments are injected per instance. A fragment that Android recreates, for example when its
    // activity is recreated, is a new object and needs its own inject call.
    void inject(CommunityCreationFragment fragment);
    void inject(CommunityDisplayFragment fragment);
    void inject(ConversationsFragment conversationsFragment);
    void inject(FeedFragment feedFragment);
    void inject(EditPostFragment editPostFragment);
    void inject(GroupChatFragment groupChatFragment);
    void inject(GroupFeedFragment groupFeedFragment);
    void inject(GroupMemberFragment groupMemberFragment);
    void inject(PostViewFragment postViewFragment);
    void inject(SettingsFragment settingsFragment);
    void inject(SignInFragment signInFragment);
    void inject(SlideMenuFragment slideMenuFragment);
    // If an injected class asks for a binding that neither PresenterModule nor an ancestor
    // provides, Dagger fails at compile time and names both the class and the missing type.
    void inject(TransitionFragment wrapperFragment);
    void inject(UserAboutFragment userAboutFragment);
    void inject(UserPostsFragment userPostsFragment);
    void inject(UserFragment userFragment);
    void inject(LikesFragment likesFragment);
    void inject(GroupJoinFragment groupJoinFragment);
    void inject(VerificationFragment verificationFragment);
    void inject(InviteFragment inviteFragment);
    void inject(CommentViewFragment commentViewFragment);
    void inject(SearchUserFragment searchUserFragment);
    void inject(SearchGroupFragment searchGroupFragment);
    void inject(SearchTagFragment searchTagFragment);
    void inject(DiscoverContentFragment discoverContentFragment);
    void inject(DiscoverHostFragment discoverHostFragment);
    void inject(UserActivityFragment userActivityFragment);
    void inject(ActivityFragment activityFragment);
    void inject(ActivityTabFragment activityTabFragment);
    // Injecting the same object twice runs the injection again and replaces each field with the
    // component's current binding. For unscoped types that binding is a new instance.
    void inject(CFOnboardingFragment captchaFragment);
    void inject(WelcomeFragment welcomeFragment);
    void inject(ForgotPasswordFragment forgotPasswordFragment);
    void inject(PendingFragment pendingFragment);
    void inject(ResetSuccessFragment resetSuccessFragment);
    void inject(FlowCompletedFragment flowCompletedFragment);
    void inject(ProfileCreationFragment profileCreationFragment);
    // Removing an overload here breaks compilation at every call site that uses it, so this list
    // must change together with the screens it serves.
    void inject(RegistrationFragment registrationFragment);
}
