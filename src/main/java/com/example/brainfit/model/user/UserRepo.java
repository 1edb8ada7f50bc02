/*
 * Carries out each user operation by building a request, sending it through the service from
 * APIUtils with enqueue, and turning the outcome into exactly one success or fail call on the
 * caller's callback. Every method returns at once, and its callback fires later. All methods map
 * 200 to success, 400 and 401 to fail, and any other status to code 4. A transport-level
 * IOException becomes code 1, and any other throwable is logged and becomes code 4. No state is
 * shared between calls.
 */
package com.example.brainfit.model.user;

import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.response_model.user.ResponseUserServer;
import com.example.brainfit.utils.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepo implements UserInterface {
    /**
     * Log tag for the non-IO failures logged in every onFailure.
     */
    private static final String TAG = "UserRepo";

    /**
     * Login
     *
     * @param username Username
     * @param password Password
     */
    @Override
    public void login(String username, String password, final LoginCallback callback) {
        // The map keys are the field names the login endpoint receives. Object values let the map
        // accept non-string entries, though only strings are put here.
        Map<String, Object> reqUserServer = new HashMap<>();
        reqUserServer.put("username", username);
        reqUserServer.put("password", password);
        // enqueue sends the request without blocking this method, and Retrofit then calls either
        // onResponse or onFailure for it, never both.
        APIUtils.getUserService().login(reqUserServer).enqueue(new Callback<ResponseUserServer>() {
            @Override
            public void onResponse(Call<ResponseUserServer> call, Response<ResponseUserServer> response) {
                // Retrofit calls onResponse for any HTTP status, so error statuses such as 401 are
                // handled in this switch and not in onFailure.
                switch (response.code()) {
                    case 200:
                        // A 200 whose body is null is reported as fail with "Un authorize" and
                        // code 3, not as success.
                        ResponseUserServer resUserServer = response.body();
                        if (resUserServer != null) {
                            User user = new User(resUserServer);
                            callback.success(user);
                        } else {
                            callback.fail("Un authorize", 3);
                        }
                        break;
                    case 400:
                        // Login is one of the methods where a bad request reports code 2.
                        // getProfile reports it as 3.
                        callback.fail("Bad request", 2);
                        break;
                    case 401:
                        // The raw error body is parsed as JSON. For a body like {"error":"Wrong
                        // password"}, this calls fail("Wrong password", 5). Code 5 is used only
                        // here, so a caller can tell a server-supplied login message apart from
                        // the generic one.
                        try {
                            JSONObject jError = new JSONObject(response.errorBody().string());
                            callback.fail(jError.getString("error"), 5);
                        } catch (Exception ex) {
                            callback.fail("Un authorize", 3);
                        }
                        break;
                    // Every other status lands here and reports code 4, including 2xx codes other
                    // than 200 and all 5xx codes.
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseUserServer> call, Throwable t) {
                // IOException covers connection and timeout failures, reported as code 1. Other
                // throwables are logged, since code 4 alone says nothing about the cause.
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Get Profile
     *
     * @param token : Access token
     */
    @Override
    public void getProfile(String token, final ProfileCallback callback) {
        // The token is handed to the service unchanged. Status handling mirrors login except for
        // the codes it reports.
        APIUtils.getUserService().profile(token).enqueue(new Callback<ResponseUserServer>() {
            @Override
            public void onResponse(Call<ResponseUserServer> call, Response<ResponseUserServer> response) {
                switch (response.code()) {
                    case 200:
                        ResponseUserServer resUserServer = response.body();
                        if (resUserServer != null) {
                            User user = new User(resUserServer);
                            callback.success(user);
                        } else {
                            callback.fail("Un authorize", 3);
                        }
                        break;
                    case 400:
                        // Code 3 is used here for a bad request, unlike the 2 used by the other
                        // methods. The parsed 401 message below also reports 3, so callers cannot
                        // tell a bad request from unauthorized by code alone.
                        callback.fail("Bad request", 3);
                        break;
                    case 401:
                        try {
                            JSONObject jError = new JSONObject(response.errorBody().string());
                            // A server-supplied message is passed on with code 3 rather than the 5
                            // used by login.
                            callback.fail(jError.getString("error"), 3);
                        } catch (Exception ex) {
                            callback.fail("Un authorize", 3);
                        }
                        break;
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseUserServer> call, Throwable t) {
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Update Avatar
     *
     * @param token : Access token
     * @param file  : Avatar file
     */
    @Override
    public void updateAvatar(String token, final File file, final UpdateAvatarCallback callback) {
        // OkHttp reads the file's bytes only when the request is written, so the file must still
        // exist at that point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field "avatar", using the file's own name as the upload
        // filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        APIUtils.getUserService().updateAvatar(token, body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                switch (response.code()) {
                    case 200:
                        // The response body is never read. The reported "url" is the local file's
                        // absolute path, not anything returned by the server.
                        callback.success(file.getAbsolutePath());
                        break;
                    case 400:
                        callback.fail("Bad request", 2);
                        break;
                    case 401:
                        try {
                            JSONObject jError = new JSONObject(response.errorBody().string());
                            // A parsed 401 message is reported with code 3. Parse failures fall
                            // back to the generic "Un authorize", also with code 3.
                            callback.fail(jError.getString("error"), 3);
                        } catch (Exception ex) {
                            callback.fail("Un authorize", 3);
                        }
                        break;
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Update Password
     *
     * @param token:                Access token
     * @param password:             Password
     * @param passwordConfirmation: Password Confirmation
     */
    @Override
    public void updatePassword(String token, String password, String passwordConfirmation, final UpdatePasswordCallback callback) {
        // Both values are sent as given. Nothing here checks that they match or are non-empty, so
        // any such check happens on the server.
        Map<String, String> reqChangePass = new HashMap<>();
        reqChangePass.put("password", password);
        reqChangePass.put("password_confirmation", passwordConfirmation);
        // Callback<Void> means no response body is converted, so only the status code decides the
        // outcome.
        APIUtils.getUserService().updatePassword(token, reqChangePass).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:
                        callback.success();
                        break;
                    case 400:
                        callback.fail("Bad request", 2);
                        break;
                    // Here 401 does not read the error body and always reports the generic message
                    // with code 3.
                    case 401:
                        callback.fail("Un authorize", 3);
                        break;
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Submit Token
     *
     * @param token:        Access token
     * @param deviceId:     Device id
     * @param deviceToken:  Device token
     * @param deviceType:   Device type
     * @param systemVersion: System version
     */
    @Override
    public void submitToken(String token, String deviceId, String deviceToken, String deviceType, String systemVersion, final SubmitTokenCallback callback) {
        // The four device fields are sent under snake_case keys. Null arguments are stored in the
        // map as they are.
        Map<String, String> reqSubmitToken = new HashMap<>();
        reqSubmitToken.put("device_id", deviceId);
        reqSubmitToken.put("device_token", deviceToken);
        reqSubmitToken.put("device_type", deviceType);
        reqSubmitToken.put("system_version", systemVersion);
        APIUtils.getUserService().submitToken(token, reqSubmitToken).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:
                        callback.success();
                        break;
                    case 400:
                        callback.fail("Bad request", 2);
                        break;
                    case 401:
                        // Like updatePassword, a 401 here ignores any server message.
                        callback.fail("Un authorize", 3);
                        break;
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Logout
     *
     * @param token: Access token
     */
    @Override
    public void logout(String token, final LogoutCallback callback) {
        // The status mapping is the same as submitToken. Only the callback learns of success,
        // since nothing is cleared locally here.
        APIUtils.getUserService().logout(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:
                        callback.success();
                        break;
                    case 400:
                        callback.fail("Bad request", 2);
                        break;
                    case 401:
                        callback.fail("Un authorize", 3);
                        break;
                    default:
                        callback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Same failure split as the other methods: IOException gives code 1, anything else
                // is logged and gives code 4.
                if (t instanceof IOException) {
                    callback.fail("Network error", 1);
                } else {
                    callback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }
}
