/*
 * Drives a combined sign-in and sign-up screen. The state field picks which of two layout sections
 * is visible, and updateViewsForState shows that section and resets the other one's inputs and
 * errors. onCreate sets hints, clickable text spans, the forgot-password dialog and the two submit
 * buttons. Each button clears old errors, validates every field, and only when all checks pass
 * sends its request with a response handler and a progress handler that shows or dismisses the
 * shared DialogHelper progress dialog. Camera and gallery results reach the profile picture frame
 * through onRequestPermissionsResult and onActivityResult, and views are fetched through the
 * memoizing getCachedView.
 */
package com.fentatro;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CameraLaunchCallback;
import app.ui.DialogHelper;
import app.ui.ForgotPasswordClickListener;
import app.ui.GalleryPickCallback;
import app.ui.PhotoChooserDialog;
import app.ui.SessionManager;
import app.ui.SignInLinkSpan;
import app.ui.SignUpLinkSpan;
import app.ui.TermsClickListener;
import app.ui.TermsClickableSpan;
import app.api.LoginTokenHandler;
import app.api.RegisterCallbacks;
import app.api.LogResponseCallback;
import app.api.SessionCallbacks;
import app.fcm.TokenCallback;
import app.model.Credentials;
import app.model.RegistrationData;
import app.model.UserData;
import app.network.ApiRequest;
import app.util.PermissionHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fentatro.views.ContainerFrame;
import com.fentatro.views.EmailFrame;
import com.fentatro.views.IconFrame;
import com.fentatro.views.NameFrameFirst;
import com.fentatro.views.NameFrameLast;
import com.fentatro.views.PasswordlFrame;
import com.fentatro.views.PhoneNumberFrame;
import com.fentatro.views.ProfilePictureFrame;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import app.config.AppConfig;

/**
 * Activity holding both forms in one layout. Only one of the ll_sign_in and ll_sign_up sections is
 * visible at a time, chosen by the state field.
 */
public final class SignInUpActivity extends AppCompatActivity {
   public static final int DEFAULT_VALUE = 0;
   /**
    * Maps view ids, boxed to Integer keys, to the views findViewById returned. getCachedView
    * creates it lazily on the first lookup. It is a raw HashMap, so every read is cast back to
    * View and then to the wanted widget type.
    */
   public HashMap viewCache;
   /**
    * Tag used by every Log.d call in this activity, including those inside the anonymous listeners
    * and local handler classes.
    */
   public final String logTag;
   /**
    * Read by updateViewsForState to decide which section to show. The only reassignment in this
    * file is in the sign-up response handler, which sets STATE_SIGN_IN after a successful
    * registration.
    */
   public SignInState state;

   /**
    * Starts in sign-in mode, so the updateViewsForState call at the end of onCreate first shows
    * the sign-in section and blanks the sign-up fields.
    */
   public SignInUpActivity() {
      logTag = "#mainSignInUp";
      state = SignInState.STATE_SIGN_IN;
   }

   /**
    * Hard cast, unlike the email and password getters below. A missing view still comes back as
    * null, because casting null succeeds, but a view of another class would throw
    * ClassCastException.
    */
   public final NameFrameFirst getNameFirstFrame() {
      return (NameFrameFirst) this.getCachedView(R.id.frame_name_first);
   }

   public final NameFrameLast getNameLastFrame() {
      return (NameFrameLast) this.getCachedView(R.id.frame_name_last);
   }

   /**
    * The instanceof test guards the cast. A missing view or a view of another class both yield
    * null, and every caller checks for null before use.
    */
   public final PasswordlFrame getSignUpPasswordFrame() {
      View view = this.getCachedView(R.id.included_rl_pass_sign_up);
      return view instanceof PasswordlFrame ? (PasswordlFrame) view : null;
   }

   public final PasswordlFrame getConfirmPasswordFrame() {
      View view = this.getCachedView(R.id.included_rl_pass_confirm_sign_up);
      return view instanceof PasswordlFrame ? (PasswordlFrame) view : null;
   }

   /**
    * The sign-in and sign-up email frames are separate included views. Each holds its own et_email
    * field, which updateViewsForState reaches through that frame's own getCachedView.
    */
   public final EmailFrame getSignInEmailFrame() {
      View view = this.getCachedView(R.id.included_rl_email_sign_in);
      return view instanceof EmailFrame ? (EmailFrame) view : null;
   }

   public final EmailFrame getSignUpEmailFrame() {
      View view = this.getCachedView(R.id.included_rl_email_sign_up);
      return view instanceof EmailFrame ? (EmailFrame) view : null;
   }

   public final PasswordlFrame getSignInPasswordFrame() {
      View view = this.getCachedView(R.id.included_rl_pass_sign_in);
      return view instanceof PasswordlFrame ? (PasswordlFrame) view : null;
   }

   /**
    * Hard cast like the name getters. The same frame supplies both the number and the country code
    * read by the sign-up handler.
    */
   public final PhoneNumberFrame getPhoneNumberFrame() {
      return (PhoneNumberFrame) this.getCachedView(R.id.frame_phone);
   }

   public final ProfilePictureFrame getProfilePictureFrame() {
      return (ProfilePictureFrame) this.getCachedView(R.id.frame_profile_pic);
   }

   // Shows the section for the current state and resets the fields of the other one.
   public final void updateViewsForState() {
      // Sign-in mode hides the sign-up section, shows the sign-in section, then resets every
      // sign-up input and its error text, so a later switch back to sign-up starts blank.
      if (state == SignInState.STATE_SIGN_IN) {
         // Any lookup can return null if the layout lacks the id. Every step is guarded, so a
         // missing view is skipped instead of throwing and the rest of the reset still runs.
         LinearLayout signUpLayout = (LinearLayout) this.getCachedView(R.id.ll_sign_up);
         if (signUpLayout != null) {
            signUpLayout.setVisibility(View.GONE);
         }

         LinearLayout signInLayout = (LinearLayout) this.getCachedView(R.id.ll_sign_in);
         if (signInLayout != null) {
            signInLayout.setVisibility(View.VISIBLE);
         }

         // Puts the placeholder drawable back and sets profilePath to null, so the sign-up handler
         // later reads no photo path. The frame, its context and the resources are each
         // null-checked. If any of them is missing, the picture and path are left as they were.
         ProfilePictureFrame profileFrame = this.getProfilePictureFrame();
         if (profileFrame != null) {
            Context context = profileFrame.context;
            if (context != null) {
               Resources res = context.getResources();
               if (res != null) {
                  Drawable drawable = res.getDrawable(R.drawable.profile_pic_place_holder);
                  profileFrame.setProfileDrawable(drawable);
                  profileFrame.profilePath = null;
               }
            }
         }

         // The frame is fetched again for each step. getCachedView returns the same cached
         // instance, so this is the same object as above.
         ProfilePictureFrame profileFrame1 = this.getProfilePictureFrame();
         if (profileFrame1 != null) {
            profileFrame1.clearError();
         }

         NameFrameFirst nameFirst = this.getNameFirstFrame();
         if (nameFirst != null) {
            // The text field lives inside the frame, so it is found through the frame's own
            // getCachedView, not the activity's cache.
            EditText editText = (EditText) nameFirst.getCachedView(R.id.et_name_first);
            if (editText != null) {
               editText.setText("");
            }
         }

         NameFrameFirst nameFirst1 = this.getNameFirstFrame();
         if (nameFirst1 != null) {
            nameFirst1.clearError();
         }

         NameFrameLast nameLast = this.getNameLastFrame();
         if (nameLast != null) {
            EditText editText = (EditText) nameLast.getCachedView(R.id.et_name_last);
            if (editText != null) {
               editText.setText("");
            }
         }

         NameFrameLast nameLast1 = this.getNameLastFrame();
         if (nameLast1 != null) {
            nameLast1.clearError();
         }

         // The phone frame is cleared through its own clearNumber method rather than by setting
         // text directly.
         PhoneNumberFrame phoneFrame = this.getPhoneNumberFrame();
         if (phoneFrame != null) {
            phoneFrame.clearNumber();
         }

         PhoneNumberFrame phoneFrame1 = this.getPhoneNumberFrame();
         if (phoneFrame1 != null) {
            phoneFrame1.clearError();
         }

         EmailFrame emailFrame = this.getSignUpEmailFrame();
         if (emailFrame != null) {
            EditText editText = (EditText) emailFrame.getCachedView(R.id.et_email);
            if (editText != null) {
               editText.setText("");
            }
         }

         EmailFrame emailFrame1 = this.getSignUpEmailFrame();
         if (emailFrame1 != null) {
            emailFrame1.clearError();
         }

         // Both password frames, the new password and the confirmation, are emptied with clearPass
         // and then have their errors cleared.
         PasswordlFrame passFrame = this.getSignUpPasswordFrame();
         if (passFrame != null) {
            passFrame.clearPass();
         }

         PasswordlFrame passFrame1 = this.getSignUpPasswordFrame();
         if (passFrame1 != null) {
            passFrame1.clearError();
         }

         PasswordlFrame confirmFrame = this.getConfirmPasswordFrame();
         if (confirmFrame != null) {
            confirmFrame.clearPass();
         }

         PasswordlFrame confirmFrame1 = this.getConfirmPasswordFrame();
         if (confirmFrame1 != null) {
            confirmFrame1.clearError();
         }

         // Unticking the terms box means a fresh sign-up needs the user to agree again before the
         // handler will build registration data.
         CheckBox tncBox = (CheckBox) this.getCachedView(R.id.cb_tnc);
         if (tncBox != null) {
            tncBox.setChecked(false);
         }
      }

      // A separate if rather than else-if. With two enum values only one branch runs, and if state
      // were null neither would run and the views would stay as they are. Sign-up mode clears only
      // the two sign-in fields and their errors.
      if (state == SignInState.STATE_SIGN_UP) {
         LinearLayout signInLayout = (LinearLayout) this.getCachedView(R.id.ll_sign_in);
         if (signInLayout != null) {
            signInLayout.setVisibility(View.GONE);
         }

         LinearLayout signUpLayout = (LinearLayout) this.getCachedView(R.id.ll_sign_up);
         if (signUpLayout != null) {
            signUpLayout.setVisibility(View.VISIBLE);
         }

         EmailFrame emailFrame = this.getSignInEmailFrame();
         if (emailFrame != null) {
            EditText editText = (EditText) emailFrame.getCachedView(R.id.et_email);
            if (editText != null) {
               editText.setText("");
            }
         }

         EmailFrame emailFrame1 = this.getSignInEmailFrame();
         if (emailFrame1 != null) {
            emailFrame1.clearError();
         }

         PasswordlFrame passFrame = this.getSignInPasswordFrame();
         if (passFrame != null) {
            passFrame.clearPass();
         }

         PasswordlFrame passFrame1 = this.getSignInPasswordFrame();
         if (passFrame1 != null) {
            passFrame1.clearError();
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before any getCachedView call. Before it is set, findViewById
      // returns null and every guarded step below would silently be skipped.
      this.setContentView(R.layout.activity_sign_in_up);
      // The icon image sits inside IconFrame, so it is found through the frame's cache and made
      // visible here.
      IconFrame iconFrame = (IconFrame) this.getCachedView(R.id.frame_icon);
      if (iconFrame != null) {
         ImageView appIcon = (ImageView) iconFrame.getCachedView(R.id.img_app_icon);
         if (appIcon != null) {
            appIcon.setVisibility(View.VISIBLE);
         }
      }

      EmailFrame signInEmailFrame = this.getSignInEmailFrame();
      if (signInEmailFrame != null) {
         signInEmailFrame.setHintLabel(this.getString(R.string.EMAIL_ID));
      }

      PasswordlFrame signInPassFrame = this.getSignInPasswordFrame();
      if (signInPassFrame != null) {
         signInPassFrame.setHintLabel(this.getString(R.string.PASSWORD));
      }

      // The trailing space belongs to the prefix string. The bold, color and link spans therefore
      // start at the link text's first character, not on the space.
      String newUserText = this.getString(R.string.New_User) + " ";
      String createAccountText = this.getString(R.string.Create_an_Account);
      SpannableString newUserSpannable = new SpannableString(newUserText + createAccountText);
      StyleSpan newUserBoldSpan = new StyleSpan(Typeface.BOLD);
      // Each span covers only the
      // second string. For example, a 9-character prefix and a 16-character link give the range 9
      // to 25.
      newUserSpannable.setSpan(newUserBoldSpan, newUserText.length(), createAccountText.length() + newUserText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan newUserColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_clickable_span));
      newUserSpannable.setSpan(newUserColorSpan, newUserText.length(), createAccountText.length() + newUserText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Taps on the "Create an Account" range go to SignUpLinkSpan, which is given this activity.
      SignUpLinkSpan signUpSpan = new SignUpLinkSpan(this);
      newUserSpannable.setSpan(signUpSpan, newUserText.length(), createAccountText.length() + newUserText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // LinkMovementMethod is what routes touches in a TextView to clickable spans in its text.
      // Without it the styled range would look like a link but not respond. Setting it before or
      // after setText works the same.
      TextView newUserView = (TextView) this.getCachedView(R.id.tv_new_user);
      if (newUserView != null) {
         newUserView.setMovementMethod(LinkMovementMethod.getInstance());
      }

      TextView newUserView1 = (TextView) this.getCachedView(R.id.tv_new_user);
      if (newUserView1 != null) {
         newUserView1.setText(newUserSpannable);
      }

      // Same three-span pattern as above, this time for the "Sign In" link shown under the sign-up
      // form and handled by SignInLinkSpan.
      String haveAccountText = this.getString(R.string.Have_an_account) + " ";
      String signInText = this.getString(R.string.Sign_In);
      SpannableString haveAccountSpannable = new SpannableString(haveAccountText + signInText);
      StyleSpan signInBoldSpan = new StyleSpan(Typeface.BOLD);
      haveAccountSpannable.setSpan(signInBoldSpan, haveAccountText.length(), signInText.length() + haveAccountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan signInColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_clickable_span));
      haveAccountSpannable.setSpan(signInColorSpan, haveAccountText.length(), signInText.length() + haveAccountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      SignInLinkSpan signInSpan = new SignInLinkSpan(this);
      haveAccountSpannable.setSpan(signInSpan, haveAccountText.length(), signInText.length() + haveAccountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView olderUserView = (TextView) this.getCachedView(R.id.tv_older_user);
      if (olderUserView != null) {
         olderUserView.setMovementMethod(LinkMovementMethod.getInstance());
      }

      TextView olderUserView1 = (TextView) this.getCachedView(R.id.tv_older_user);
      if (olderUserView1 != null) {
         olderUserView1.setText(haveAccountSpannable);
      }

      // Tapping the profile image hands off to a PhotoChooserDialog that holds this activity.
      // Picked or captured photos come back to onActivityResult below.
      ProfilePictureFrame profileFrame = this.getProfilePictureFrame();
      if (profileFrame != null) {
         profileFrame.setImageTapListener(new PhotoChooserDialog(this));
      }

      NameFrameFirst nameFirst = this.getNameFirstFrame();
      if (nameFirst != null) {
         nameFirst.setHintLabel(this.getString(R.string.FIRST_NAME));
      }

      NameFrameLast nameLast = this.getNameLastFrame();
      if (nameLast != null) {
         nameLast.setHintLabel(this.getString(R.string.LAST_NAME));
      }

      EmailFrame signUpEmailFrame = this.getSignUpEmailFrame();
      if (signUpEmailFrame != null) {
         // Only the sign-up email frame gets the ic_email icon set here. The sign-in email frame
         // gets just its hint.
         signUpEmailFrame.setSrcDrawable(R.drawable.ic_email);
      }

      EmailFrame signUpEmailFrame1 = this.getSignUpEmailFrame();
      if (signUpEmailFrame1 != null) {
         signUpEmailFrame1.setHintLabel(this.getString(R.string.EMAIL_ID));
      }

      PasswordlFrame signUpPassFrame = this.getSignUpPasswordFrame();
      if (signUpPassFrame != null) {
         signUpPassFrame.setHintLabel(this.getString(R.string.PASSWORD));
      }

      PasswordlFrame confirmPassFrame = this.getConfirmPasswordFrame();
      if (confirmPassFrame != null) {
         confirmPassFrame.setHintLabel(this.getString(R.string.CONFIRM_PASSWORD));
      }

      // The sign-in terms text gets a plain click listener on the whole view. The sign-up terms
      // text below instead uses a span, so only the "Terms and Conditions" part is tappable there.
      TextView tncSignInView = (TextView) this.getCachedView(R.id.tv_tnc_sign_in);
      if (tncSignInView != null) {
         tncSignInView.setOnClickListener(new TermsClickListener(this));
      }

      String agreeText = this.getString(R.string.I_agree_to) + " ";
      String termsText = this.getString(R.string.Terms_and_Conditions);
      SpannableString termsSpannable = new SpannableString(agreeText + termsText);
      StyleSpan termsBoldSpan = new StyleSpan(Typeface.BOLD);
      termsSpannable.setSpan(termsBoldSpan, agreeText.length(), termsText.length() + agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_clickable_span));
      termsSpannable.setSpan(termsColorSpan, agreeText.length(), termsText.length() + agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TermsClickableSpan termsSpan = new TermsClickableSpan(this);
      termsSpannable.setSpan(termsSpan, agreeText.length(), termsText.length() + agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView tncSignUpView = (TextView) this.getCachedView(R.id.tv_tnc_sign_up);
      if (tncSignUpView != null) {
         tncSignUpView.setMovementMethod(LinkMovementMethod.getInstance());
      }

      TextView tncSignUpView1 = (TextView) this.getCachedView(R.id.tv_tnc_sign_up);
      if (tncSignUpView1 != null) {
         tncSignUpView1.setText(termsSpannable);
      }

      // The forgot-password flow is a full-screen dialog built on each tap, not a separate
      // activity.
      TextView forgotPassView = (TextView) this.getCachedView(R.id.tv_forgot_pass);
      if (forgotPassView != null) {
         forgotPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // A new Dialog with the forgot-pass style is created on every tap, so no text or
               // error from an earlier attempt carries over.
               Dialog forgotPassDialog = new Dialog(SignInUpActivity.this, R.style.style_dialog_forgot_pass);
               // getWindow can return null, which is why each window call below is guarded
               // separately.
               Window window = forgotPassDialog.getWindow();
               // setStatusBarColor exists from API 21 onward. For it to take effect, the
               // translucent-status flag must be cleared and the flag that lets the window draw
               // system bar backgrounds must be added, in that order, before the color is set.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  if (window != null) {
                     window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                  }

                  if (window != null) {
                     window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                  }

                  if (window != null) {
                     window.setStatusBarColor(SignInUpActivity.this.getResources().getColor(R.color.color_theme));
                  }

                  if (window != null) {
                     // The soft keyboard stays hidden when the forgot-password dialog opens.
                     window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                  }
               }

               // The layout is set after the window flags. The findViewById calls on the dialog
               // only find views once this content view exists.
               forgotPassDialog.setContentView(R.layout.layout_forgot_pass);
               // The container background uses the same theme color as the status bar set above,
               // so the two blend.
               ContainerFrame containerFrame = forgotPassDialog.findViewById(R.id.frame_home);
               if (containerFrame != null) {
                  containerFrame.setBackgroundClr(SignInUpActivity.this.getResources().getColor(R.color.color_theme));
               }

               EmailFrame emailFrame = forgotPassDialog.findViewById(R.id.frame_email);
               if (emailFrame != null) {
                  emailFrame.setHintLabel(SignInUpActivity.this.getString(R.string.EMAIL_ID));
               }

               Button resetButton = forgotPassDialog.findViewById(R.id.btn_reset_pass);
               if (resetButton != null) {
                  // The listener gets the email frame, which may be null, and the dialog, so it
                  // can read the address and close the dialog itself.
                  resetButton.setOnClickListener(new ForgotPasswordClickListener(SignInUpActivity.this, emailFrame, forgotPassDialog));
               }

               forgotPassDialog.show();
            }
         });
      }

      // Sign-in flow: clear old errors, read email and password, validate both, and only with
      // valid credentials start the Firebase instance-id task that leads to the login call.
      Button signInButton = (Button) this.getCachedView(R.id.btn_sign_in);
      if (signInButton != null) {
         signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The log text names validateCredentials, which is the validation done inline in
               // this listener.
               Log.d(logTag, "validateCredentials() is called");
               // Old errors are cleared first, so only failures from this attempt remain visible.
               EmailFrame emailFrame = SignInUpActivity.this.getSignInEmailFrame();
               if (emailFrame != null) {
                  emailFrame.clearError();
               }

               PasswordlFrame passFrame = SignInUpActivity.this.getSignInPasswordFrame();
               if (passFrame != null) {
                  passFrame.clearError();
               }

               EmailFrame emailFrame1 = SignInUpActivity.this.getSignInEmailFrame();
               // Stays null unless both checks pass. A null value means no request is sent and no
               // progress dialog appears.
               Credentials credentials = null;
               String email;
               if (emailFrame1 != null) {
                  email = emailFrame1.getEmail();
               } else {
                  email = null;
               }

               PasswordlFrame passFrame1 = SignInUpActivity.this.getSignInPasswordFrame();
               String pass;
               if (passFrame1 != null) {
                  pass = passFrame1.getPass();
               } else {
                  pass = null;
               }

               Log.d(logTag, "email is : " + email);
               // Only the presence of a password is logged, never its value.
               Log.d(logTag, "pass is : " + (pass != null ? "<hidden>" : null));
               // Email rules: null or empty gives error_email. Otherwise Patterns.EMAIL_ADDRESS
               // must match the whole string, or error_email_pattern is shown. For example,
               // "name@" fails the pattern check.
               boolean emailValid;
               if (email == null || email.length() == 0) {
                  Log.d(logTag, "case 1 with emailFrameSignIn : " + SignInUpActivity.this.getSignInEmailFrame());
                  EmailFrame errorFrame = SignInUpActivity.this.getSignInEmailFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_email));
                  }

                  emailValid = false;
               } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                  emailValid = true;
               } else {
                  EmailFrame errorFrame = SignInUpActivity.this.getSignInEmailFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_email_pattern));
                  }

                  emailValid = false;
               }

               // isValid starts false and takes emailValid only when a password is present. Both
               // fields are always checked, so an empty email and an empty password show two
               // errors at once and no request is sent.
               boolean isValid = false;
               if (pass == null || pass.length() == 0) {
                  Log.d(logTag, "case 2");
                  PasswordlFrame errorFrame = SignInUpActivity.this.getSignInPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_pass));
                  }
               } else {
                  isValid = emailValid;
               }

               if (isValid) {
                  credentials = new Credentials(email, pass);
               }

               // Builds the response and progress handlers as local Kotlin-style function objects,
               // because SessionCallbacks takes Function2 and Function1 values.
               if (credentials != null) {
                  // Gets (success, response JSON). A null response shows the generic error
                  // Snackbar. Otherwise the response's status, message and payload.user decide
                  // between opening MainActivity and showing a Toast. The super(2) call passes the
                  // function's arity to the Kotlin Lambda base.
                  final class SignInResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
                     SignInResponseHandler() {
                        super(2);
                     }

                     @Override
                     public Unit invoke(Boolean success, JSONObject responseObject) {
                        Log.d(logTag, "success is : " + success);
                        Log.d(logTag, "responseObject is : " + responseObject);
                        if (responseObject == null) {
                           RelativeLayout rootView = (RelativeLayout) SignInUpActivity.this.getCachedView(R.id.root_parent);
                           String message = SignInUpActivity.this.getString(R.string.error_something_went_wrong);
                           Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                           View snackbarLayout = snackbar.getView();
                           if (snackbarLayout != null) {
                              TextView messageText = snackbarLayout.findViewById(R.id.snackbar_text);
                              if (messageText != null) {
                                 // Lets a long error message wrap to up to five lines instead of
                                 // the Snackbar's default limit.
                                 messageText.setMaxLines(5);
                              }
                           }

                           snackbar.show();
                        } else {
                           // The org.json opt getters do not throw. A missing "status" reads as
                           // false, a missing "message" as an empty string, and a missing
                           // "payload" as null.
                           boolean statusOk = responseObject.optBoolean("status");
                           String message = responseObject.optString("message");
                           JSONObject payload = responseObject.optJSONObject("payload");
                           // When success is false, nothing further is shown. The handler just
                           // returns after the null-response check.
                           if (success) {
                              Context ctx = SignInUpActivity.this;
                              // With status true, navigation to MainActivity happens whether or
                              // not the payload held a user object. The session and token are
                              // stored only when one is present.
                              if (statusOk) {
                                 JSONObject user;
                                 if (payload != null) {
                                    user = payload.optJSONObject("user");
                                 } else {
                                    user = null;
                                 }

                                 if (user != null) {
                                    // Builds the session from the JSON user object and stores it
                                    // in the static SessionManager.currentSession, where other
                                    // screens can read it.
                                    SessionManager.currentSession = new UserData(user);
                                    // The auth token is kept under
                                    // "token_authorization" in the "TRACK_FILE_ASSESS" preferences
                                    // and is read from there after restarts.
                                    SharedPreferences sharedPreferences = ctx.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // The token is read back through
                                    // SessionManager.currentSession, so it comes from the UserData
                                    // just stored. A null session writes a null string.
                                    UserData session = SessionManager.currentSession;
                                    editor.putString("token_authorization", session != null ? session.authToken : null).apply();
                                    editor.apply();
                                 }

                                 // finish() removes this screen from the back stack, so Back from
                                 // MainActivity does not return to sign-in.
                                 SignInUpActivity.this.startActivity(new Intent(SignInUpActivity.this, MainActivity.class));
                                 SignInUpActivity.this.finish();
                              } else {
                                 // A failed status shows the server's message as a long Toast. If
                                 // the message is absent, optString gives an empty string.
                                 Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                              }
                           }
                        }

                        // Kotlin function types expect Unit as the result, so every invoke returns
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                     }
                  }

                  // TRUE shows the shared progress dialog. FALSE dismisses it and clears
                  // DialogHelper.progressDialog, so onPause and later calls find no dialog to
                  // close.
                  final class SignInProgressHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
                     SignInProgressHandler() {
                        super(1);
                     }

                     @Override
                     public Unit invoke(Boolean isInProgress) {
                        if (isInProgress) {
                           DialogHelper.INSTANCE.showProgress(SignInUpActivity.this);
                        } else {
                           // The static reference may already be null, for example after onPause
                           // dismissed it, so the hide path checks first.
                           Dialog progressDialog = DialogHelper.progressDialog;
                           if (progressDialog != null) {
                              progressDialog.dismiss();
                              DialogHelper.progressDialog = null;
                           }
                        }

                        return Unit.INSTANCE;
                     }
                  }

                  // Pairs the response and progress handlers. completionCallback is invoked with
                  // TRUE here, before the instance-id task is requested. If that field is null,
                  // the call is skipped.
                  SessionCallbacks callbacks = new SessionCallbacks(new SignInResponseHandler(), new SignInProgressHandler());
                  Function1<Boolean, Unit> progressCallback = callbacks.completionCallback;
                  if (progressCallback != null) {
                     progressCallback.invoke(Boolean.TRUE);
                  }

                  // LoginTokenHandler holds the callbacks, this activity and the credentials. The
                  // TokenCallback wrapping it is the listener that receives the finished
                  // instance-id task.
                  LoginTokenHandler loginTokenHandler = new LoginTokenHandler(callbacks, SignInUpActivity.this, credentials);
                  FirebaseInstanceId firebaseInstance = FirebaseInstanceId.getInstance();
                  Task<InstanceIdResult> instanceIdTask = firebaseInstance.getInstanceId();
                  TokenCallback tokenCallback = new TokenCallback<>(loginTokenHandler);
                  // TaskExecutors.MAIN_THREAD makes the completion listener run on the UI thread.
                  instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenCallback);
               }
            }
         });
      }

      // Sign-up flow: clear errors on all seven frames, read every field, run each check without
      // stopping at the first failure, then require the terms box before sending the register
      // request.
      Button signUpButton = (Button) this.getCachedView(R.id.btn_sign_up);
      if (signUpButton != null) {
         signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Log.d(logTag, "validateRegistrationData() is called");
               // Errors from an earlier attempt are cleared on every frame first, so only this
               // attempt's failures stay visible.
               ProfilePictureFrame profileFrame = SignInUpActivity.this.getProfilePictureFrame();
               if (profileFrame != null) {
                  profileFrame.clearError();
               }

               NameFrameFirst nameFirst = SignInUpActivity.this.getNameFirstFrame();
               if (nameFirst != null) {
                  nameFirst.clearError();
               }

               NameFrameLast nameLast = SignInUpActivity.this.getNameLastFrame();
               if (nameLast != null) {
                  nameLast.clearError();
               }

               EmailFrame emailFrame = SignInUpActivity.this.getSignUpEmailFrame();
               if (emailFrame != null) {
                  emailFrame.clearError();
               }

               PasswordlFrame passFrame = SignInUpActivity.this.getSignUpPasswordFrame();
               if (passFrame != null) {
                  passFrame.clearError();
               }

               PasswordlFrame confirmFrame = SignInUpActivity.this.getConfirmPasswordFrame();
               if (confirmFrame != null) {
                  confirmFrame.clearError();
               }

               PhoneNumberFrame phoneFrame = SignInUpActivity.this.getPhoneNumberFrame();
               if (phoneFrame != null) {
                  phoneFrame.clearError();
               }

               // The path is null when no photo was chosen or after a reset to sign-in. It is
               // passed on unchanged as the file argument of the request.
               ProfilePictureFrame profileFrame1 = SignInUpActivity.this.getProfilePictureFrame();
               String profilePath;
               if (profileFrame1 != null) {
                  profilePath = profileFrame1.getProfilePath();
               } else {
                  profilePath = null;
               }

               Log.d(logTag, "bitPath is : " + profilePath);
               NameFrameFirst nameFirst1 = SignInUpActivity.this.getNameFirstFrame();
               String firstName;
               if (nameFirst1 != null) {
                  firstName = nameFirst1.getName();
               } else {
                  firstName = null;
               }

               NameFrameLast nameLast1 = SignInUpActivity.this.getNameLastFrame();
               String lastName;
               if (nameLast1 != null) {
                  lastName = nameLast1.getName();
               } else {
                  lastName = null;
               }

               EmailFrame emailFrame1 = SignInUpActivity.this.getSignUpEmailFrame();
               String email;
               if (emailFrame1 != null) {
                  email = emailFrame1.getEmail();
               } else {
                  email = null;
               }

               PasswordlFrame passFrame1 = SignInUpActivity.this.getSignUpPasswordFrame();
               String pass;
               if (passFrame1 != null) {
                  pass = passFrame1.getPass();
               } else {
                  pass = null;
               }

               PasswordlFrame confirmFrame1 = SignInUpActivity.this.getConfirmPasswordFrame();
               String confPass;
               if (confirmFrame1 != null) {
                  confPass = confirmFrame1.getPass();
               } else {
                  confPass = null;
               }

               PhoneNumberFrame phoneFrame1 = SignInUpActivity.this.getPhoneNumberFrame();
               // The number and the country code both come from the same phone frame, read
               // separately.
               String phoneNumber = phoneFrame1 != null ? phoneFrame1.getNumber() : null;
               PhoneNumberFrame phoneFrame2 = SignInUpActivity.this.getPhoneNumberFrame();
               String countryCode;
               if (phoneFrame2 != null) {
                  countryCode = phoneFrame2.getNumberCode();
               } else {
                  countryCode = null;
               }

               // The checkbox is read now but consulted only after every field check has passed.
               CheckBox tncBox = (CheckBox) SignInUpActivity.this.getCachedView(R.id.cb_tnc);
               // isValid is set by the first-name check and after that is only ever lowered to
               // false. Every later check still runs, so all failing fields get their errors in a
               // single pass.
               boolean isValid;
               if (firstName == null || firstName.length() == 0) {
                  NameFrameFirst errorFrame = SignInUpActivity.this.getNameFirstFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_first_name));
                  }

                  isValid = false;
               } else {
                  isValid = true;
               }

               if (lastName == null || lastName.length() == 0) {
                  NameFrameLast errorFrame = SignInUpActivity.this.getNameLastFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_last_name));
                  }

                  isValid = false;
               }

               // Same email rules as sign-in: empty gives error_email, and otherwise a failed
               // Patterns.EMAIL_ADDRESS match gives error_email_pattern.
               if (email == null || email.length() == 0) {
                  EmailFrame errorFrame = SignInUpActivity.this.getSignUpEmailFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_email));
                  }

                  isValid = false;
               } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                  EmailFrame errorFrame = SignInUpActivity.this.getSignUpEmailFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_email_pattern));
                  }

                  isValid = false;
               }

               // Empty gives error_actual_pass, and fewer than 6 characters gives
               // error_pass_length. For example, "abc12" has 5 characters and fails, while
               // "abc123" has 6 and passes.
               if (pass == null || pass.length() == 0) {
                  PasswordlFrame errorFrame = SignInUpActivity.this.getSignUpPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_actual_pass));
                  }

                  isValid = false;
               } else if (pass.length() < 6) {
                  PasswordlFrame errorFrame = SignInUpActivity.this.getSignUpPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_pass_length));
                  }

                  isValid = false;
               }

               // The confirmation gets the same empty and length rules on its own frame,
               // independent of the first password.
               if (confPass == null || confPass.length() == 0) {
                  PasswordlFrame errorFrame = SignInUpActivity.this.getConfirmPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_actual_pass));
                  }

                  isValid = false;
               } else if (confPass.length() < 6) {
                  PasswordlFrame errorFrame = SignInUpActivity.this.getConfirmPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_pass_length));
                  }

                  isValid = false;
               }

               // The formatted number is written back into the field before it is checked. The
               // user then sees the exact value that is validated and sent as phone_number.
               String parsedPhone = DialogHelper.INSTANCE.formatPhoneNumber(phoneNumber, true);
               PhoneNumberFrame phoneFrame3 = SignInUpActivity.this.getPhoneNumberFrame();
               if (phoneFrame3 != null) {
                  phoneFrame3.setText(parsedPhone);
               }

               // An empty formatted result sets the error and also clears the field, so no
               // leftover raw input remains.
               if (parsedPhone == null || parsedPhone.length() == 0) {
                  PhoneNumberFrame errorFrame = SignInUpActivity.this.getPhoneNumberFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_phone_number));
                  }

                  PhoneNumberFrame clearFrame = SignInUpActivity.this.getPhoneNumberFrame();
                  if (clearFrame != null) {
                     clearFrame.clearNumber();
                  }

                  isValid = false;
               } else {
                  // The accepted length is 6 to 15 characters inclusive. For example, 5 characters
                  // gives the min error, 16 gives the max error, and 15 passes. The two ifs are
                  // independent, but no length can trigger both.
                  if (parsedPhone.length() < 6) {
                     PhoneNumberFrame errorFrame = SignInUpActivity.this.getPhoneNumberFrame();
                     if (errorFrame != null) {
                        errorFrame.setError(SignInUpActivity.this.getString(R.string.error_phone_min_length));
                     }

                     isValid = false;
                  }

                  if (parsedPhone.length() > 15) {
                     PhoneNumberFrame errorFrame = SignInUpActivity.this.getPhoneNumberFrame();
                     if (errorFrame != null) {
                        errorFrame.setError(SignInUpActivity.this.getString(R.string.error_phone_max_length));
                     }

                     isValid = false;
                  }
               }

               // Both phone errors go to the same frame. This call comes after the number checks,
               // so when both fail it is the last setError made on that frame.
               if (countryCode == null || countryCode.length() == 0) {
                  PhoneNumberFrame errorFrame = SignInUpActivity.this.getPhoneNumberFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_phone_code));
                  }

                  isValid = false;
               }

               // Objects.equals treats two nulls as equal. For example, "secret1" against
               // "secret2" fails. This runs after the confirm-length check, so it is the last
               // error set on the confirm frame.
               if (!Objects.equals(pass, confPass)) {
                  PasswordlFrame errorFrame = SignInUpActivity.this.getConfirmPasswordFrame();
                  if (errorFrame != null) {
                     errorFrame.setError(SignInUpActivity.this.getString(R.string.error_new_and_confirm_pass));
                  }

                  isValid = false;
               }

               RegistrationData registrationData;
               // The terms box matters only once every field is valid. A missing checkbox view
               // (null) is treated as agreed.
               if (isValid) {
                  // Agreeing empties and hides the checkbox error text and builds the data. Not
                  // agreeing shows error_agree_terms under the box and leaves registrationData
                  // null.
                  if (tncBox == null || tncBox.isChecked()) {
                     TextView errorView = (TextView) SignInUpActivity.this.getCachedView(R.id.tv_error_cb);
                     if (errorView != null) {
                        errorView.setText("");
                     }

                     TextView errorView1 = (TextView) SignInUpActivity.this.getCachedView(R.id.tv_error_cb);
                     if (errorView1 != null) {
                        errorView1.setVisibility(View.GONE);
                     }

                     // confPass is carried in the data but is not one of the request parameters
                     // put below. Only the first password is sent.
                     registrationData = new RegistrationData(firstName, lastName, email, countryCode, parsedPhone, pass, confPass, profilePath);
                  } else {
                     TextView errorView = (TextView) SignInUpActivity.this.getCachedView(R.id.tv_error_cb);
                     if (errorView != null) {
                        errorView.setText(SignInUpActivity.this.getString(R.string.error_agree_terms));
                     }

                     TextView errorView1 = (TextView) SignInUpActivity.this.getCachedView(R.id.tv_error_cb);
                     if (errorView1 != null) {
                        errorView1.setVisibility(View.VISIBLE);
                     }

                     registrationData = null;
                  }
               } else {
                  registrationData = null;
               }

               if (registrationData != null) {
                  // Always shows a Snackbar: the generic error when the response is null,
                  // otherwise the server's message whether or not registration succeeded. On
                  // success with status true, it first switches back to sign-in mode.
                  final class SignUpResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
                     SignUpResponseHandler() {
                        super(2);
                     }

                     @Override
                     public Unit invoke(Boolean responseSuccess, JSONObject responseData) {
                        Snackbar snackbar;
                        // The Snackbar is built in either branch and shown once at the end, after
                        // the mode switch has already happened.
                        if (responseData == null) {
                           RelativeLayout rootView = (RelativeLayout) SignInUpActivity.this.getCachedView(R.id.root_parent);
                           String message = SignInUpActivity.this.getString(R.string.error_something_went_wrong);
                           snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                           View snackbarLayout = snackbar.getView();
                           if (snackbarLayout != null) {
                              TextView messageText = snackbarLayout.findViewById(R.id.snackbar_text);
                              if (messageText != null) {
                                 messageText.setMaxLines(5);
                              }
                           }
                        } else {
                           boolean statusOk = responseData.optBoolean("status");
                           String message = responseData.optString("message");
                           // Both the success flag and the response's status must be true.
                           // Anything else leaves the sign-up form with its entered values in
                           // place.
                           if (responseSuccess && statusOk) {
                              // The state must be set before updateViewsForState, which reads it.
                              // That call also shows the sign-in section and blanks the sign-up
                              // fields.
                              SignInUpActivity.this.state = SignInState.STATE_SIGN_IN;
                              SignInUpActivity.this.updateViewsForState();
                           }

                           // The message is the server's text and may be an empty string when the
                           // response has no "message".
                           RelativeLayout rootView = (RelativeLayout) SignInUpActivity.this.getCachedView(R.id.root_parent);
                           snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                           View snackbarLayout = snackbar.getView();
                           if (snackbarLayout != null) {
                              TextView messageText = snackbarLayout.findViewById(R.id.snackbar_text);
                              if (messageText != null) {
                                 messageText.setMaxLines(5);
                              }
                           }
                        }

                        snackbar.show();
                        return Unit.INSTANCE;
                     }
                  }

                  final class SignUpProgressHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
                     SignUpProgressHandler() {
                        super(1);
                     }

                     @Override
                     public Unit invoke(Boolean isInProgress) {
                        if (isInProgress) {
                           DialogHelper.INSTANCE.showProgress(SignInUpActivity.this);
                        } else {
                           Dialog progressDialog = DialogHelper.progressDialog;
                           if (progressDialog != null) {
                              progressDialog.dismiss();
                              DialogHelper.progressDialog = null;
                           }
                        }

                        return Unit.INSTANCE;
                     }
                  }

                  // Same pattern as sign-in. The callback field is invoked with TRUE before the
                  // request goes out, and is skipped if null.
                  RegisterCallbacks callbacks = new RegisterCallbacks(new SignUpResponseHandler(), new SignUpProgressHandler());
                  Function1<Boolean, Unit> progressCallback = callbacks.callback;
                  if (progressCallback != null) {
                     progressCallback.invoke(Boolean.TRUE);
                  }

                  // ApiRequest is constructed with this activity as its context.
                  ApiRequest apiRequest = new ApiRequest(SignInUpActivity.this);
                  String profilePic = registrationData.profilePic;
                  // The parameter names are the keys the register endpoint receives. Country code
                  // and phone are sent as separate fields.
                  HashMap<String, Object> params = new HashMap<>();
                  params.put("first_name", registrationData.firstName);
                  params.put("last_name", registrationData.lastName);
                  params.put("email", registrationData.email);
                  params.put("country_code", registrationData.countryCode);
                  params.put("phone_number", registrationData.phoneNumber);
                  params.put("password", registrationData.pass);
                  // profile_pic carries the literal "file", while the picture path itself goes to
                  // sendRequest as a separate argument.
                  params.put("profile_pic", "file");
                  // POSTs to AppConfig.serverUrl plus "/api/register" with JSON encoding and
                  // request type REGISTER. LogResponseCallback wraps the callbacks so the response
                  // and progress handlers above receive the result.
                  apiRequest.sendRequest(AppConfig.serverUrl + "/api/register", profilePic, params, ApiRequest.HttpMethod.POST,
                          ApiRequest.EncodingType.JSON, false, null, new LogResponseCallback(callbacks), null, ApiRequest.RequestType.REGISTER);
               }
            }
         });
      }

      // Runs after all wiring is done. With the constructor's STATE_SIGN_IN, it shows the sign-in
      // section and resets the sign-up fields.
      this.updateViewsForState();
   }

   @Override
   public void onPause() {
      // Runs on every pause, including when the MainActivity started after sign-in covers this
      // screen.
      super.onPause();
      // The shared reference is cleared only while the dialog is showing, and the dialog is
      // dismissed with it, since a later hide call from a progress handler finds null.
      Dialog progressDialog = DialogHelper.progressDialog;
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
         DialogHelper.progressDialog = null;
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // All request codes, permissions and results are logged before dispatch.
      Log.d(logTag, "onRequestPermissionResult() is invoked...with");
      Log.d(logTag, "requestCode : " + requestCode);
      for (String perm : permissions) {
         Log.d(logTag, "permission : " + perm);
      }

      for (int res : grantResults) {
         Log.d(logTag, "grantResult : " + res);
      }

      switch (requestCode) {
      // This code's branch is logged as storage write. On grant it calls openCamera, which walks
      // the camera and write-storage checks again before launching.
      case 1311:
         // grantResults can be empty when the request is interrupted, so
         // the length is checked first. Only the first result is looked at.
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(logTag, "storage write permission granted");
            this.openCamera();
         } else {
            Log.d(logTag, "storage write permission not granted");
         }
         return;
      case 1312:
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(logTag, "storage read permission granted");
            // On grant, the read-storage check runs again with a GalleryPickCallback that holds
            // this activity, and the gallery pick continues from there.
            PermissionHelper.checkReadStoragePermission(this, new GalleryPickCallback(this));
         } else {
            Log.d(logTag, "storage read permission not granted");
         }
         return;
      // This code's branch is logged as camera. On grant it also goes through openCamera, so the
      // write-storage check still follows.
      case 1313:
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(logTag, "camera permission granted");
            this.openCamera();
         } else {
            Log.d(logTag, "camera permission not granted");
         }
         return;
      // Any other request code is ignored here.
      default:
         return;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.d(logTag, "onActivityResult() is invoked...with");
      Log.d(logTag, "resultCode : " + resultCode);
      Log.d(logTag, "data : " + (data != null ? data.getExtras() : null));
      // Cancelled results go to the superclass in the else branch below. Any other result is
      // handled here by request code: 0 is the camera photo and 1 is a gallery pick. Other request
      // codes are ignored. Inside each branch, only RESULT_OK with non-null data is acted on.
      if (resultCode != RESULT_CANCELED) {
         // Request code 0 is the camera branch, handled in the else-if below. Code 1 is the
         // gallery pick, inside this block.
         if (requestCode != 0) {
            // Image picked from the gallery
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
               Log.d(logTag, " Case 2");
               Uri selectedImageUri = data.getData();
               Log.d(logTag, "selectedImageUri is : " + selectedImageUri);
               // "_data" is the MediaStore column that holds a file-system path for a media item.
               String[] filePathColumn = {"_data"};
               Log.d(logTag, "filePathColumn is : " + filePathColumn);
               if (selectedImageUri != null) {
                  ContentResolver contentResolver = this.getContentResolver();
                  // The query can return null, for example when the provider does not answer. In
                  // that case no path is read and no image is set.
                  Cursor cursor = contentResolver != null
                          ? contentResolver.query(selectedImageUri, filePathColumn, null, null, null)
                          : null;
                  if (cursor != null) {
                     // moveToFirst returns false for an empty cursor. That case, like a missing
                     // column, leads to a null picturePath.
                     boolean hasRow = cursor.moveToFirst();
                     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                     Log.d(logTag, "columnIndex is : " + columnIndex);
                     // No row, or no "_data" column (-1), gives no path.
                     String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                     Log.d(logTag, "picturePath is : " + picturePath);
                     if (picturePath != null) {
                        Uri fileUri = Uri.fromFile(new File(picturePath));
                        ProfilePictureFrame profileFrame = this.getProfilePictureFrame();
                        if (profileFrame != null) {
                           profileFrame.setProfileImageUri(fileUri);
                        }
                     }

                     // The cursor is closed whether or not a path was found.
                     cursor.close();
                  }
               }
            }
         } else if (resultCode == RESULT_OK && data != null) {
            // Photo taken with the camera
            Log.d(logTag, " Case 1");
            // The bitmap is read from the "data" extra of the result intent.
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            Uri imageUri;
            if (bitmap != null) {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
               // insertImage saves the bitmap to the media store with the title "Title" and
               // returns the new item's content Uri as a string.
               String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Title", null);
               imageUri = Uri.parse(path);
            } else {
               imageUri = null;
            }

            ProfilePictureFrame profileFrame = this.getProfilePictureFrame();
            if (profileFrame != null) {
               String profilePath = null;
               if (imageUri != null) {
                  String[] projection = {"_data"};
                  // Turns the media store Uri back into a file path. getColumnIndexOrThrow throws
                  // if "_data" is missing, unlike the gallery branch, which checks for -1.
                  Cursor cursor = this.getContentResolver().query(imageUri, projection, null, null, null);
                  if (cursor != null) {
                     if (cursor.moveToFirst()) {
                        profilePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                     }

                     cursor.close();
                  }
               }

               // The image view gets the bitmap itself, not a reload from the path. If the bitmap
               // was null, the frame is left untouched.
               if (bitmap != null) {
                  CircleImageView profileImage = (CircleImageView) profileFrame.getCachedView(R.id.img_profile);
                  if (profileImage != null) {
                     profileImage.setImageBitmap(bitmap);
                  }

                  // The path field is set directly here, while the gallery branch goes through
                  // setProfileImageUri. A failed lookup stores null.
                  profileFrame.profilePath = profilePath;
               }
            }
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   /**
    * Chains two checks: the camera permission first, then, inside its handler, the write-storage
    * permission, whose CameraLaunchCallback holds this activity.
    */
   public final void openCamera() {
      Log.d(logTag, "fireCameraIntent() is called");

      // Local Function1 handed to checkCameraPermission.
      final class CameraPermissionHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
         CameraPermissionHandler() {
            super(1);
         }

         /**
          * The Boolean argument is not read. Reaching this handler moves straight on to the
          * write-storage check.
          */
         @Override
         public Unit invoke(Boolean allowed) {
            Log.d(logTag, "camera is already allowed");
            PermissionHelper.checkWriteStoragePermission(SignInUpActivity.this, new CameraLaunchCallback(SignInUpActivity.this));
            return Unit.INSTANCE;
         }
      }

      // Only starts the camera permission check here. Denied requests come back through
      // onRequestPermissionsResult.
      PermissionHelper.checkCameraPermission(this, new CameraPermissionHandler());
   }

   // Looks up views by id once and caches them.
   public View getCachedView(int key) {
      // The map is created on first use rather than in the constructor.
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      // The int key is autoboxed to Integer, so equal ids hit the same map entry.
      View view = (View) this.viewCache.get(key);
      // A null from the map means either never looked up or not found last time. A missing view is
      // therefore looked up again on every call, while a found view is returned from the map from
      // then on.
      if (view == null) {
         view = this.findViewById(key);
         this.viewCache.put(key, view);
      }

      return view;
   }

   /**
    * The two screen modes that updateViewsForState switches between.
    */
   public enum SignInState {
      STATE_SIGN_IN,
      STATE_SIGN_UP
   }
}
