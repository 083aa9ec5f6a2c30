/*
 * Shows the signed-in user's profile as a read-only form, lets the user switch it to editable,
 * validates the edited fields and posts them with an optional new photo to the update-profile
 * endpoint. onCreateView inflates the layout. onViewCreated then labels the field frames, calls
 * loadProfile and wires the edit, cancel and photo-tap listeners. All frame lookups go through
 * findCachedView, which caches views by id until onDestroyView. The shared editMode field decides
 * whether the edit button unlocks the form or submits it. Photos arrive through onActivityResult,
 * from the camera (request 0) or the gallery (request 1), once permission callbacks have let those
 * intents start.
 */
package app.reports;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;
import com.fentatro.R;
import com.fentatro.views.EmailFrame;
import com.fentatro.views.NameFrameFirst;
import com.fentatro.views.NameFrameLast;
import com.fentatro.views.PhoneNumberFrame;
import com.fentatro.views.ProfilePictureFrame;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import app.ui.DialogHelper;
import app.ui.SessionManager;
import app.api.EditProfileCallbacks;
import app.api.EditProfileFailureAction;
import app.api.EditProfileResponseHandler;
import app.api.ProfileFetcher;
import app.model.StringRecord;
import app.model.UserData;
import app.network.ApiRequest;
import app.util.PermissionHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.config.AppConfig;

/**
 * Keeps two UI states. In read-only mode the button reads EDIT and the fields are disabled. In
 * editable mode it reads SAVE_CHANGES, the cancel link shows, and a tap validates and submits.
 */
public final class EditProfileFragment extends Fragment {
	// Request code of the camera capture.
	public static final int CAPTURE_REQUEST_CODE;
	/**
	 * Public and not assigned in this class. It runs only after a successful update whose response
	 * has status true, right after loadProfile is started again; when null it is skipped.
	 */
	public Function0<Unit> onCompleteCallback;
	/**
	 * Maps a view id to its view, and is filled lazily by findCachedView. It is cleared in
	 * onDestroyView so that views from a destroyed layout are not handed back.
	 */
	public HashMap viewCache;
	/**
	 * Tag for the permission-result logging below.
	 */
	public String logTag = "#mainEditPro";
	/**
	 * Read by the edit button's click handler to choose between unlocking the form and saving it.
	 * Only the constructor and setEditable write it.
	 */
	public EditProfileFragment.EditMode editMode;

	public EditProfileFragment() {

		// Starts read-only; loadProfile sets the same state again whenever the profile is
		// refetched.
		this.editMode = EditProfileFragment.EditMode.NON_EDITABLE;
	}

	/**
	 * The camera branch receives a bitmap, writes it into the media store to obtain a file path,
	 * rotates it by that file's EXIF data, then shows it and records the path on the picture
	 * frame. The gallery branch resolves the picked URI to a file path and hands the frame a file
	 * URI.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String picturePath;
		// Request code 0 is the camera capture (CAPTURE_REQUEST_CODE) and 1 is the gallery pick. Cancelled
		// results of either are ignored.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case 0:
					// Only RESULT_OK with a non-null intent is processed; any other non-cancelled
					// result code falls through without change.
					if (resultCode == Activity.RESULT_OK && data != null) {
						Bundle extras = data.getExtras();
						if (extras == null) {
							// A successful result that carries no extras bundle throws instead of
							// being skipped.
							throw new NullPointerException();
						}
						Object imageExtra = extras.get("data");
						// A missing "data" extra leaves the bitmap null, and the branch ends
						// without touching the UI.
						Bitmap bitmapImage = imageExtra != null ? (Bitmap)imageExtra : null;
						if (bitmapImage != null) {
							Context context = getContext();
							if (context != null) {
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
								// insertImage stores the bitmap in the shared image collection and
								// returns the new row's content URI as a string, which is then
								// queried for its file path.
								String insertedImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmapImage, "Title", null);
								Uri uri = Uri.parse(insertedImage);
								picturePath = null;
								if (uri != null) {
									// The "_data" column holds the file-system path of a media
									// row; ExifInterface in rotateIfNeeded needs that path, not
									// the content URI.
									String[] columns = new String[]{"_data"};
									FragmentActivity activity = getActivity();
									if (activity != null) {
										ContentResolver contentResolver = activity.getContentResolver();
										if (contentResolver != null) {
											Cursor cursor = contentResolver.query(uri, columns, null, null, null);
											if (cursor != null) {
												// A cursor with no rows leaves picturePath null, so
												// nothing is shown or recorded.
												if (cursor.moveToFirst()) {
													picturePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
												}

												cursor.close();
											}
										}
									}
								}

								String path = picturePath;
								if (path != null) {
									// Rotation happens before display so the picture appears
									// upright in the circle view.
									Bitmap bitmapImageRotated = rotateIfNeeded(bitmapImage, path);
									ProfilePictureFrame frame = this.getProfilePictureFrame();
									if (frame != null && bitmapImageRotated != null) {
										CircleImageView imageView = (CircleImageView)frame.getCachedView(R.id.img_profile);
										if (imageView != null) {
											imageView.setImageBitmap(bitmapImageRotated);
										}

										// Records the stored image path on the frame; the save
										// handler later takes the picture path from this frame
										// through getProfilePath.
										frame.profilePath = path;
									}
								}
							}
						}
					}
					break;
				case 1:
					if (resultCode == Activity.RESULT_OK && data != null) {
						// data.getData() is the content URI of the image the user picked.
						Uri selectedImage = data.getData();
						String[] filePathColumn = new String[]{"_data"};
						Cursor cursor = null;
						if (selectedImage != null) {
							FragmentActivity activity = this.getActivity();
							if (activity != null) {
								ContentResolver contentResolver = activity.getContentResolver();
								if (contentResolver != null) {
									cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null);
								}
							}
						}

						if (cursor != null) {
							boolean hasRow = cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							// getColumnIndex returns -1 when the column is absent. Both that case
							// and an empty cursor give a null path, and the frame is left
							// unchanged.
							picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
							if (picturePath != null) {
								Uri uri = Uri.fromFile(new File(picturePath));
								ProfilePictureFrame view = this.getProfilePictureFrame();
								if (view != null) {
									view.setProfileImageUri(uri);
								}
							}

							// Closed whether or not a path was found; a null cursor never reaches
							// this block.
							cursor.close();
						}
					}
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view destroyed before any lookup created the cache.
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	/**
	 * Request codes 1311, 1312 and 1313 are not sent from this class; this method only matches
	 * them, and the log text ties them to write storage, read storage and camera.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(this.logTag, "onRequestPermissionResult() is invoked...with");
		Log.d(this.logTag, "requestCode : " + requestCode);
		for (String permission : permissions) {
			Log.d(this.logTag, "permission : " + permission);
		}

		for (int grantResult : grantResults) {
			Log.d(this.logTag, "grantResult : " + grantResult);
		}

		switch (requestCode) {
			case 1311:
				// An empty grantResults array, as when the request is interrupted, is treated as
				// denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d(this.logTag, "storage write permission granted");
					// After write access is granted, the camera flow restarts; ensureStorageAccess
					// re-checks both permissions before capturing.
					this.ensureStorageAccess();
				} else {
					Log.d(this.logTag, "storage write permission not granted");
				}
				break;
			case 1312:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d(this.logTag, "storage read permission granted");
					FragmentActivity activity = this.getActivity();
					if (activity != null) {
						// The read permission is checked again through PermissionHelper, and the
						// gallery picker starts only when that check reports true. Its result
						// returns as request code 1.
						PermissionHelper.checkReadStoragePermission(activity, new Function1<Boolean, Unit>() {
							@Override
							public Unit invoke(Boolean isGranted) {
								if (isGranted) {
									Intent pickPhoto = new Intent("android.intent.action.PICK");
									pickPhoto.setType("image/*");
									EditProfileFragment.this.startActivityForResult(pickPhoto, 1);
								}

								return Unit.INSTANCE;
							}
						});
					}
				} else {
					Log.d(this.logTag, "storage read permission not granted");
				}
				break;
			case 1313:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d(this.logTag, "camera permission granted");
					// A camera grant also goes through ensureStorageAccess, which still requires
					// write access before the capture starts.
					this.ensureStorageAccess();
				} else {
					Log.d(this.logTag, "camera permission not granted");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs after onCreateView has inflated the layout; findCachedView depends on getView(), which
	 * is null before that.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		NameFrameFirst firstFrame = this.getFirstNameFrame();
		if (firstFrame != null) {
			firstFrame.setHintLabel(this.getString(R.string.FIRST_NAME));
		}

		NameFrameLast lastFrame = this.getLastNameFrame();
		if (lastFrame != null) {
			lastFrame.setHintLabel(this.getString(R.string.LAST_NAME));
		}

		EmailFrame emailFrame = this.getEmailFrame();
		if (emailFrame != null) {
			emailFrame.setSrcDrawable(R.drawable.ic_email);
		}

		emailFrame = this.getEmailFrame();
		if (emailFrame != null) {
			emailFrame.setHintLabel(this.getString(R.string.EMAIL_ID));
		}

		// Called before the listeners are attached; it forces read-only mode and starts the
		// profile fetch.
		this.loadProfile();
		Button editButton = (Button)this.findCachedView(R.id.btn_edit_profile);
		if (editButton != null) {
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first tap only unlocks the form. A tap while editMode is EDITBLE
					// validates and submits.
					if (EditProfileFragment.this.editMode == EditProfileFragment.EditMode.NON_EDITABLE) {
						EditProfileFragment.this.setEditable(true);
					} else {
						// Errors from an earlier attempt are cleared first, so only this attempt's
						// failures show.
						NameFrameFirst firstFrame = EditProfileFragment.this.getFirstNameFrame();
						if (firstFrame != null) {
							firstFrame.clearError();
						}

						NameFrameLast lastFrame = EditProfileFragment.this.getLastNameFrame();
						if (lastFrame != null) {
							lastFrame.clearError();
						}

						EmailFrame emailFrame = EditProfileFragment.this.getEmailFrame();
						if (emailFrame != null) {
							emailFrame.clearError();
						}

						PhoneNumberFrame phoneFrame = EditProfileFragment.this.getPhoneFrame();
						if (phoneFrame != null) {
							phoneFrame.clearError();
						}

						ProfilePictureFrame pictureFrame = EditProfileFragment.this.getProfilePictureFrame();
						String profilePath = pictureFrame != null ? pictureFrame.getProfilePath() : null;
						firstFrame = EditProfileFragment.this.getFirstNameFrame();
						String firstName = firstFrame != null ? firstFrame.getName() : null;
						lastFrame = EditProfileFragment.this.getLastNameFrame();
						String lastName = lastFrame != null ? lastFrame.getName() : null;
						emailFrame = EditProfileFragment.this.getEmailFrame();
						String email = emailFrame != null ? emailFrame.getEmail() : null;
						phoneFrame = EditProfileFragment.this.getPhoneFrame();
						String countryCode = phoneFrame != null ? phoneFrame.getNumberCode() : null;
						phoneFrame = EditProfileFragment.this.getPhoneFrame();
						String phoneNumber = phoneFrame != null ? phoneFrame.getNumber() : null;
						// Every check below runs even after an earlier one fails, so all invalid
						// fields show their errors together.
						boolean valid = true;

						if (firstName == null || firstName.length() == 0) {
							firstFrame = EditProfileFragment.this.getFirstNameFrame();
							if (firstFrame != null) {
								firstFrame.setError(EditProfileFragment.this.getString(R.string.error_first_name));
							}

							valid = false;
						}

						if (lastName == null || lastName.length() == 0) {
							lastFrame = EditProfileFragment.this.getLastNameFrame();
							if (lastFrame != null) {
								lastFrame.setError(EditProfileFragment.this.getString(R.string.error_last_name));
							}

							valid = false;
						}

						if (email == null || email.length() == 0) {
							emailFrame = EditProfileFragment.this.getEmailFrame();
							if (emailFrame != null) {
								emailFrame.setError(EditProfileFragment.this.getString(R.string.error_email));
							}

							valid = false;
						} else {
							// The address must match Patterns.EMAIL_ADDRESS in full; a partial
							// match fails.
							if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
								emailFrame = EditProfileFragment.this.getEmailFrame();
								if (emailFrame != null) {
									emailFrame.setError(EditProfileFragment.this.getString(R.string.error_email_pattern));
								}

								valid = false;
							}
						}

						// The checks below apply to the value returned by formatPhoneNumber, not
						// to the raw input, and that value is written back into the field.
						phoneNumber = DialogHelper.INSTANCE.formatPhoneNumber(phoneNumber, true);
						phoneFrame = EditProfileFragment.this.getPhoneFrame();
						if (phoneFrame != null) {
							phoneFrame.setText(phoneNumber);
						}

						// An empty number also clears the number field after setting the error.
						if (phoneNumber == null || phoneNumber.length() == 0) {
							phoneFrame = EditProfileFragment.this.getPhoneFrame();
							if (phoneFrame != null) {
								phoneFrame.setError(EditProfileFragment.this.getString(R.string.error_phone_number));
							}

							phoneFrame = EditProfileFragment.this.getPhoneFrame();
							if (phoneFrame != null) {
								phoneFrame.clearNumber();
							}

							valid = false;
						} else {
							// Allowed lengths run from 6 to 15 inclusive. A 5-character value
							// fails the minimum, a 16-character value fails the maximum, and 6 or
							// 15 pass.
							if (phoneNumber.length() < 6) {
								phoneFrame = EditProfileFragment.this.getPhoneFrame();
								if (phoneFrame != null) {
									phoneFrame.setError(EditProfileFragment.this.getString(R.string.error_phone_min_length));
								}

								valid = false;
							}

							if (phoneNumber.length() > 15) {
								phoneFrame = EditProfileFragment.this.getPhoneFrame();
								if (phoneFrame != null) {
									phoneFrame.setError(EditProfileFragment.this.getString(R.string.error_phone_max_length));
								}

								valid = false;
							}
						}

						// This check runs after the phone-number checks, so its error is set last
						// on the same phone frame.
						if (countryCode == null || countryCode.length() == 0) {
							phoneFrame = EditProfileFragment.this.getPhoneFrame();
							if (phoneFrame != null) {
								phoneFrame.setError(EditProfileFragment.this.getString(R.string.error_phone_code));
							}

							valid = false;
						}

						// A record is built only when every check passed. Otherwise nothing is
						// sent and the form stays editable.
						StringRecord profile = null;
						if (valid) {
							profile = new StringRecord(firstName, lastName, email, countryCode, phoneNumber, profilePath);
						}

						if (profile != null) {
							final FragmentActivity activity = EditProfileFragment.this.getActivity();
							if (activity != null) {
								// A null response shows a generic error. A response with status
								// true refetches the profile, which returns the form to read-only,
								// and then runs onCompleteCallback. The server's message is shown
								// for both true and false status.
								EditProfileCallbacks callbacks = new EditProfileCallbacks(new Function2<Boolean, JSONObject, Unit>() {
									@Override
									public Unit invoke(Boolean success, JSONObject response) {
										if (response == null) {
											Snackbar.make(EditProfileFragment.this.findCachedView(R.id.root_parent), EditProfileFragment.this.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
										} else {
											if (response.optBoolean("status")) {
												EditProfileFragment.this.loadProfile();
												Function0<Unit> onComplete = EditProfileFragment.this.onCompleteCallback;
												if (onComplete != null) {
													onComplete.invoke();
												}
											}

											String message = response.optString("message");
											Snackbar.make(EditProfileFragment.this.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT).show();
										}

										return Unit.INSTANCE;
									}
								}, new ProfileUpdateProgressCallback(activity));
								// The callbacks' completionCallback is invoked with true before
								// the request goes out.
								Function1<Boolean, Unit> progressCallback = callbacks.completionCallback;
								if (progressCallback != null) {
									progressCallback.invoke(true);
								}

								ApiRequest request = new ApiRequest(activity);
								String profilePic = profile.profilePic;
								HashMap<String, Object> map = new HashMap<>();
								map.put("first_name", profile.firstName);
								map.put("last_name", profile.lastName);
								map.put("email", profile.email);
								map.put("country_code", profile.countryCode);
								map.put("phone_number", profile.phoneNumber);
								// The map carries a fixed "file" marker under profile_pic; the
								// picture path itself goes to sendRequest as a separate argument.
								map.put("profile_pic", "file");
								// The auth token is read from the private "TRACK_FILE_ASSESS"
								// preferences under "token_authorization" and passed to the
								// request.
								String token = activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", "");
								// The success and failure handlers both wrap the same callbacks
								// object, so either outcome reaches the same handler code.
								request.sendRequest(AppConfig.serverUrl + "/api/update-profile", profilePic, map, ApiRequest.HttpMethod.POST, ApiRequest.EncodingType.JSON, true, token, new EditProfileResponseHandler(callbacks), new EditProfileFailureAction(callbacks, activity), ApiRequest.RequestType.UPDATE_PROFILE);
							}
						}
					}

				}
			});
		}

		// The photo tap listener is wired only while the fragment is attached to an activity.
		if (this.getActivity() != null) {
			ProfilePictureFrame pictureFrame = this.getProfilePictureFrame();
			if (pictureFrame != null) {
				// A tap opens a three-option chooser, and PhotoOptionsListener gets the fragment
				// and the option list to act on the choice. setEditable toggles the frame's
				// clickEnabled flag.
				pictureFrame.setImageTapListener(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						Context context = EditProfileFragment.this.getContext();
						if (context != null) {
							FragmentActivity activity = EditProfileFragment.this.getActivity();
							if (activity != null) {
								CharSequence[] options = new CharSequence[]{EditProfileFragment.this.getString(R.string.Take_photo), EditProfileFragment.this.getString(R.string.Choose_from_gallery), EditProfileFragment.this.getString(R.string.Cancel)};
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(EditProfileFragment.this.getString(R.string.Choose_your_profile));
								PhotoOptionsListener optionsListener = new PhotoOptionsListener(EditProfileFragment.this, options);
								builder.setItems(options, optionsListener);
								builder.show();
							}
						}

						return Unit.INSTANCE;
					}
				});
			}
		}

		// Cancel refetches the profile, which throws away unsaved edits and returns the form to
		// read-only through setEditable(false).
		TextView cancelView = (TextView)this.findCachedView(R.id.tv_cancel);
		if (cancelView != null) {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditProfileFragment.this.loadProfile();
				}
			});
		}

	}

	/**
	 * Both branches set the same controls: the picture frame's click flag, both name fields, the
	 * phone field and country picker, the button text and the cancel link. Email is handled after
	 * the branch.
	 */
	public final void setEditable(boolean enable) {
		if (enable) {
			this.editMode = EditProfileFragment.EditMode.EDITBLE;
			ProfilePictureFrame pictureFrame = this.getProfilePictureFrame();
			if (pictureFrame != null) {
				pictureFrame.clickEnabled = true;
			}

			NameFrameFirst firstFrame = this.getFirstNameFrame();
			if (firstFrame != null) {
				EditText firstText = (EditText)firstFrame.getCachedView(R.id.et_name_first);
				if (firstText != null) {
					firstText.setEnabled(true);
				}
			}

			NameFrameLast lastFrame = this.getLastNameFrame();
			if (lastFrame != null) {
				EditText lastText = (EditText)lastFrame.getCachedView(R.id.et_name_last);
				if (lastText != null) {
					lastText.setEnabled(true);
				}
			}

			PhoneNumberFrame phoneFrame = this.getPhoneFrame();
			if (phoneFrame != null) {
				EditText phoneText = (EditText)phoneFrame.getCachedView(R.id.et_phone_number);
				if (phoneText != null) {
					phoneText.setEnabled(true);
				}

				CountryCodePicker picker = (CountryCodePicker)phoneFrame.getCachedView(R.id.country_code_picker);
				if (picker != null) {
					picker.setCcpClickable(true);
				}
			}

			Button editButton = (Button)this.findCachedView(R.id.btn_edit_profile);
			if (editButton != null) {
				editButton.setText(this.getString(R.string.SAVE_CHANGES));
			}

			TextView cancelView = (TextView)this.findCachedView(R.id.tv_cancel);
			if (cancelView != null) {
				cancelView.setVisibility(View.VISIBLE);
			}

		} else {
			this.editMode = EditProfileFragment.EditMode.NON_EDITABLE;
			ProfilePictureFrame pictureFrame = this.getProfilePictureFrame();
			if (pictureFrame != null) {
				pictureFrame.clickEnabled = false;
			}

			NameFrameFirst firstFrame = this.getFirstNameFrame();
			if (firstFrame != null) {
				EditText firstText = (EditText)firstFrame.getCachedView(R.id.et_name_first);
				if (firstText != null) {
					firstText.setEnabled(false);
				}
			}

			NameFrameLast lastFrame = this.getLastNameFrame();
			if (lastFrame != null) {
				EditText lastText = (EditText)lastFrame.getCachedView(R.id.et_name_last);
				if (lastText != null) {
					lastText.setEnabled(false);
				}
			}

			PhoneNumberFrame phoneFrame = this.getPhoneFrame();
			if (phoneFrame != null) {
				EditText phoneText = (EditText)phoneFrame.getCachedView(R.id.et_phone_number);
				if (phoneText != null) {
					phoneText.setEnabled(false);
				}

				CountryCodePicker picker = (CountryCodePicker)phoneFrame.getCachedView(R.id.country_code_picker);
				if (picker != null) {
					picker.setCcpClickable(false);
				}
			}

			Button editButton = (Button)this.findCachedView(R.id.btn_edit_profile);
			if (editButton != null) {
				editButton.setText(this.getString(R.string.EDIT));
			}

			TextView cancelView = (TextView)this.findCachedView(R.id.tv_cancel);
			if (cancelView != null) {
				// GONE rather than INVISIBLE, so the cancel link takes no space in read-only mode.
				cancelView.setVisibility(View.GONE);
			}
		}

		// The email address is never editable.
		EmailFrame emailFrame = this.getEmailFrame();
		if (emailFrame != null) {
			EditText emailText = (EditText)emailFrame.getCachedView(R.id.et_email);
			if (emailText != null) {
				emailText.setEnabled(false);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_edit_profile, container, false);
	}

	/**
	 * Checks the camera permission first; inside its callback, write-storage permission is checked
	 * next. The camera result is not consulted, and the capture starts only when the write-storage
	 * check reports true.
	 */
	public final void ensureStorageAccess() {
		final FragmentActivity activity = this.getActivity();
		if (activity != null) {
			PermissionHelper.checkCameraPermission(activity, new Function1<Boolean, Unit>() {
				@Override
				public Unit invoke(Boolean isGranted) {
					PermissionHelper.checkWriteStoragePermission(activity, new Function1<Boolean, Unit>() {
						@Override
						public Unit invoke(Boolean isGranted) {
							if (isGranted) {
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								// The intent has no output extra, so the camera app returns its
								// image as a bitmap in the "data" extra, which case 0 of
								// onActivityResult reads.
								EditProfileFragment.this.startActivityForResult(intent, EditProfileFragment.CAPTURE_REQUEST_CODE);
							}

							return Unit.INSTANCE;
						}
					});
					return Unit.INSTANCE;
				}
			});
		}

	}

	/**
	 * Each frame getter goes through findCachedView and returns null before the view exists or
	 * after it is destroyed, which is why every caller checks for null.
	 */
	public final ProfilePictureFrame getProfilePictureFrame() {
		return (ProfilePictureFrame)this.findCachedView(R.id.frame_profile_pic);
	}

	public final NameFrameFirst getFirstNameFrame() {
		return (NameFrameFirst)this.findCachedView(R.id.frame_name_first);
	}

	public final NameFrameLast getLastNameFrame() {
		return (NameFrameLast)this.findCachedView(R.id.frame_name_last);
	}

	public final EmailFrame getEmailFrame() {
		return (EmailFrame)this.findCachedView(R.id.frame_email);
	}

	public final PhoneNumberFrame getPhoneFrame() {
		return (PhoneNumberFrame)this.findCachedView(R.id.frame_phone);
	}

	/**
	 * Does nothing without an activity. Otherwise it forces read-only mode before fetching, so a
	 * refresh always leaves the form locked.
	 */
	public final void loadProfile() {
		final FragmentActivity activity = this.getActivity();
		if (activity != null) {
			this.setEditable(false);
			ProfileFetcher fetcher = new ProfileFetcher(new Function2<Boolean, JSONObject, Unit>() {
				@Override
				public Unit invoke(Boolean success, JSONObject payload) {
					if (payload == null) {
						// A null payload shows a generic error; a payload with status false shows
						// the server's message instead.
						Snackbar.make(EditProfileFragment.this.findCachedView(R.id.root_parent), EditProfileFragment.this.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
					} else if (payload.optBoolean("status")) {
						JSONObject userJson = null;
						// The user object sits at payload.user. When it is absent, the session is
						// kept and the fields are refilled from the previous session's user.
						JSONObject payloadJson = payload.optJSONObject("payload");
						if (payloadJson != null) {
							userJson = payloadJson.optJSONObject("user");
						}

						if (userJson != null) {
							SessionManager.currentSession = new UserData(userJson);
						}

						ProfilePictureFrame pictureFrame = EditProfileFragment.this.getProfilePictureFrame();
						if (pictureFrame != null) {
							pictureFrame.clearError();
						}

						NameFrameFirst firstFrame = EditProfileFragment.this.getFirstNameFrame();
						if (firstFrame != null) {
							firstFrame.clearError();
						}

						NameFrameLast lastFrame = EditProfileFragment.this.getLastNameFrame();
						if (lastFrame != null) {
							lastFrame.clearError();
						}

						EmailFrame emailFrame = EditProfileFragment.this.getEmailFrame();
						if (emailFrame != null) {
							emailFrame.clearError();
						}

						PhoneNumberFrame phoneFrame = EditProfileFragment.this.getPhoneFrame();
						if (phoneFrame != null) {
							// The phone number is cleared before the fields are refilled, so no
							// old text survives when the session has no user.
							phoneFrame.clearNumber();
						}

						UserData user = SessionManager.currentSession;
						if (user != null) {
							CircleImageView imageView = null;
							pictureFrame = EditProfileFragment.this.getProfilePictureFrame();
							if (pictureFrame != null) {
								imageView = (CircleImageView)pictureFrame.getCachedView(R.id.img_profile);
							}

							if (imageView != null) {
								// Glide loads the profile picture URL into the circle view with a
								// placeholder, and a CircleImageLoader listener is attached for
								// the load.
								Glide.with(EditProfileFragment.this).load(user.profilePic).placeholder(R.drawable.profile_pic_place_holder).listener(new CircleImageLoader(imageView)).into(imageView);
							}

							firstFrame = EditProfileFragment.this.getFirstNameFrame();
							if (firstFrame != null) {
								firstFrame.setText(user.firstName);
							}

							lastFrame = EditProfileFragment.this.getLastNameFrame();
							if (lastFrame != null) {
								lastFrame.setText(user.lastName);
							}

							emailFrame = EditProfileFragment.this.getEmailFrame();
							if (emailFrame != null) {
								emailFrame.setText(user.email);
							}

							phoneFrame = EditProfileFragment.this.getPhoneFrame();
							if (phoneFrame != null) {
								phoneFrame.setText(user.phoneNumber);
							}

							phoneFrame = EditProfileFragment.this.getPhoneFrame();
							if (phoneFrame != null) {
								phoneFrame.setCode(user.countryCode);
							}
						}
					} else {
						String message = payload.optString("message");
						Snackbar.make(EditProfileFragment.this.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT).show();
					}

					return Unit.INSTANCE;
				}
			}, new ProgressToggleCallback(activity));
			fetcher.fetchProfile(activity);
		}

	}

	// Rotates the captured bitmap according to the EXIF orientation of the stored image.
	private final Bitmap rotateIfNeeded(Bitmap bitmap, String path) {
		// Logs go to a separate tag from logTag.
		String commonTag = "#mainCommon";
		Log.d(commonTag, "rotateIfNeeded() is called ");
		ExifInterface exif;
		try {
			// An unreadable image file leaves the bitmap unrotated.
			exif = new ExifInterface(path);
		} catch (IOException e) {
			return bitmap;
		}
		// Orientation values follow the EXIF standard: 3 needs 180 degrees, 6 needs 90 clockwise
		// and 8 needs 270. A missing tag reads as 0 and, like any other value, returns the bitmap
		// unchanged.
		int orientation = exif.getAttributeInt("Orientation", 0);
		float angle;

		switch (orientation) {
			case 3:
				Log.d(commonTag, "180 ");
				angle = 180.0F;
				break;
			case 6:
				Log.d(commonTag, "90 ");
				angle = 90.0F;
				break;
			case 8:
				Log.d(commonTag, "270 ");
				angle = 270.0F;
				break;
			default:
				Log.d(commonTag, "normal ");
				return bitmap;
		}

		String message = "rotateImage() is called for bitmap : " + bitmap + " and angle : " + angle;
		Log.d(commonTag, message);
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Creates a new rotated bitmap with filtering on. For 90 or 270 degrees the width and
		// height swap, so a 160x120 input becomes 120x160.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Looks the id up in the cache first and falls back to the root view. With no root view it
	 * returns null without caching. A lookup that finds nothing stores null, which reads as a
	 * miss, so the next call searches the layout again.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cached = (View)this.viewCache.get(id);
		if (cached == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			}

			cached = root.findViewById(id);
			this.viewCache.put(id, cached);
		}

		return cached;
	}

	static {
		// Case 0 in onActivityResult matches this value.
		CAPTURE_REQUEST_CODE = 0;
	}

	/**
	 * EDITBLE and NON_EDITABLE are the only two states; setEditable switches between them.
	 */
	public static enum EditMode {
		EDITBLE,
		NON_EDITABLE;

	}
}
