/*
 * Turns authentication intents into repository calls and publishes each outcome as a new
 * OnBoardingViewState. onEvent passes every AuthIntent to the base class first, then routes it by
 * type to one private action. SignUp intents first go through signUpWithIpInfo, which adds IP data
 * to the payload. Each action runs in the same order: it sets its own result field to an Idle or
 * Empty marker, launches a coroutine in viewModelScope, awaits one AuthRepository call, and
 * replaces state with a Success or Error variant. Every write builds a fresh state object, so a
 * result stored by an earlier action is not carried into the next state.
 */
package auth.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.util.CourseApi
import errors.ApiError
import errors.NetworkResult
import kotlinx.coroutines.launch
import org.json.JSONObject
import base.BaseViewModel

/**
 * The type arguments tie the base class's state to OnBoardingViewState and its events to
 * AuthIntent; state is the inherited property that every action below overwrites.
 */
class OnBoardingViewModel(application: Application) : BaseViewModel<OnBoardingViewState, AuthIntent>(application) {

    private val tag: String = "OnBoardingViewModel"

    // ---------------- Request -----------------------------------------------------------------

    private fun actionSignUp(signUp: AuthIntent.SignUp) {
        // Publishing Idle before the launch lets observers show the request as pending until the
        // coroutine writes the outcome; the uuid comes from AuthRepository.sendEmailVerification.
        state = OnBoardingViewState(signUpResult = UuidResult.Idle)
        viewModelScope.launch {
            // Every NetworkResult other than Success, whatever its subtype, falls to else and is
            // wrapped in ApiError; on Success the body must be non-null, because !! throws
            // otherwise.
            when (val result = AuthRepository.sendEmailVerification(signUp)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(signUpResult = UuidResult.Success(uuid = result.body!!))
                else -> state =
                    OnBoardingViewState(signUpResult = UuidResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionLogin(login: AuthIntent.Login) {
        // loginResult is shared with actionLoginPhone and actionSocialLogin, and every launch is
        // independent, so whichever of these coroutines finishes last decides what observers see.
        state = OnBoardingViewState(loginResult = LoginResult.Idle)
        viewModelScope.launch {
            when (val result = AuthRepository.signUpEmail(login)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(loginResult = LoginResult.Success(loginJson = result.body!!))
                else -> state =
                    OnBoardingViewState(loginResult = LoginResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionUpdateProfile(updateProfile: AuthIntent.UpdateProfile) {
        // The pending marker here is Empty, and success is reported as Idle with no body, so
        // observers must read Idle in updateProfileResult as completion rather than waiting; the
        // call made is AuthRepository.deleteAccount.
        state = OnBoardingViewState(updateProfileResult = StatusResult.Empty)
        viewModelScope.launch {
            when (val result = AuthRepository.deleteAccount(updateProfile)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(updateProfileResult = StatusResult.Idle)
                else -> state =
                    OnBoardingViewState(updateProfileResult = StatusResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun getUser() {
        // Runs for AuthIntent.Idle and uses no intent data: it awaits AuthRepository.logout and
        // stores the success body as userJson.
        state = OnBoardingViewState(userResult = UserResult.Idle)
        viewModelScope.launch {
            when (val result = AuthRepository.logout()) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(userResult = UserResult.Success(userJson = result.body!!))
                else -> state =
                    OnBoardingViewState(userResult = UserResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionLoginPhone(loginPhone: AuthIntent.LoginPhone) {
        // Same flow as actionLogin, but with a LoginPhone intent sent to
        // AuthRepository.loginWithEmail; success and failure land in the same loginResult field.
        state = OnBoardingViewState(loginResult = LoginResult.Idle)
        viewModelScope.launch {
            when (val result = AuthRepository.loginWithEmail(loginPhone)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(loginResult = LoginResult.Success(loginJson = result.body!!))
                else -> state =
                    OnBoardingViewState(loginResult = LoginResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionVerifyOtpPhone(verifyOtpPhone: AuthIntent.VerifyOTPPhone) {
        // verifyEmailPhoneResult is shared by four actions, the two OTP sends and the two OTP
        // verifies, so the state alone does not say which request produced a given Success or
        // Error.
        state = OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Idle)
        viewModelScope.launch {
            when (val result = AuthRepository.fetchUserStatus(verifyOtpPhone)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Success(result.body!!))
                else -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionVerifyOtpEmail(verifyOtpEmail: AuthIntent.VerifyOTPEmail) {
        state = OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Idle)
        viewModelScope.launch {
            // The email OTP check awaits AuthRepository.fetchSettings; its body becomes the
            // VerifyEmailPhoneResult.Success payload.
            when (val result = AuthRepository.fetchSettings(verifyOtpEmail)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Success(result.body!!))
                else -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionSendOtpPhone(sendOtpPhone: AuthIntent.SendOTPPhone) {
        state = OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Idle)
        viewModelScope.launch {
            // The phone OTP send awaits AuthRepository.sendPhoneCode and reports through the same
            // shared verifyEmailPhoneResult field.
            when (val result = AuthRepository.sendPhoneCode(sendOtpPhone)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Success(result.body!!))
                else -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionSendOtpEmail(sendOtpEmail: AuthIntent.SendOTPEmail) {
        state = OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Idle)
        viewModelScope.launch {
            // The email OTP send awaits AuthRepository.fetchUserData; like the other three OTP
            // actions, it resets the shared field to Idle first.
            when (val result = AuthRepository.fetchUserData(sendOtpEmail)) {
                is NetworkResult.Success -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Success(result.body!!))
                else -> state =
                    OnBoardingViewState(verifyEmailPhoneResult = VerifyEmailPhoneResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionResetPassword(resetPassword: AuthIntent.ResetPassword) {
        // The outcome goes into the field named resetPassword, and the body comes from
        // AuthRepository.fetchUserProfile.
        state = OnBoardingViewState(resetPassword = ResetPasswordResult.Idle)
        viewModelScope.launch {
            when (val result = AuthRepository.fetchUserProfile(resetPassword)) {
                is NetworkResult.Success -> state = OnBoardingViewState(resetPassword = ResetPasswordResult.Success(result.body!!))
                else -> state = OnBoardingViewState(resetPassword = ResetPasswordResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionSocialLogin(socialLogin: AuthIntent.SocialLogin) {
        state = OnBoardingViewState(loginResult = LoginResult.Idle)
        viewModelScope.launch {
            // Social sign-in reuses loginResult, so the screen treats its success exactly like an
            // email or phone login.
            when (val result = AuthRepository.signUpWithSocial(socialLogin)) {
                is NetworkResult.Success -> state = OnBoardingViewState(loginResult = LoginResult.Success(result.body!!))
                else -> state = OnBoardingViewState(loginResult = LoginResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionSignUpWithEmailOtp(signUpWithEmailOtp: AuthIntent.SignUpWithEmailOtp) {
        state = OnBoardingViewState(signUpWithEmailOtpResult = ResponseResult.Idle)
        viewModelScope.launch {
            // Here state is assigned once, from the value of the when expression; the effect is
            // the same as the per-branch assignments in the other actions.
            state = when (val result = AuthRepository.updateProfile(signUpWithEmailOtp)) {
                is NetworkResult.Success -> OnBoardingViewState(signUpWithEmailOtpResult = ResponseResult.Success(result.body!!))
                else -> OnBoardingViewState(signUpWithEmailOtpResult = ResponseResult.Error(error = ApiError(result)))
            }
        }
    }

    private fun actionVerifyOtpForEmailSignUpResult(verifyOtpForEmailSignUp: AuthIntent.VerifyOTPForEmailSignUp) {
        state = OnBoardingViewState(verifyOTPForEmailSignUpResult = EmailSignUpResult.Idle)
        viewModelScope.launch {
            // The verified email sign-up awaits AuthRepository.updateUserSettings and stores the
            // body in verifyOTPForEmailSignUpResult.
            state = when (val result = AuthRepository.updateUserSettings(verifyOtpForEmailSignUp)) {
                is NetworkResult.Success -> OnBoardingViewState(verifyOTPForEmailSignUpResult = EmailSignUpResult.Success(result.body!!))
                else -> OnBoardingViewState(verifyOTPForEmailSignUpResult = EmailSignUpResult.Error(error = ApiError(result)))
            }
        }
    }

    // Adds the IP info to the sign-up payload when available, then signs up
    fun signUpWithIpInfo(viewEvent: AuthIntent.SignUp) {
        // No state is published until the IP lookup answers, because actionSignUp sets Idle only
        // when it is called; both callbacks call it, so a failed lookup still signs up, just
        // without ipInfo.
        CourseApi.fetchIpInfo(object : CourseApi.IpInfoCallback {
            override fun onResponse(ipInfoJson: JSONObject) {
                // viewEvent.user must hold a JSON object string, or the JSONObject constructor
                // throws JSONException. For example, {"email":"a@b"} becomes
                // {"email":"a@b","ipInfo":{...}}, and writing it back mutates the caller's intent
                // object as well.
                val user = JSONObject(viewEvent.user)
                user.put("ipInfo", ipInfoJson)
                viewEvent.user = user.toString()
                actionSignUp(viewEvent)
            }
            override fun onError(error: ApiError) {
                // The error is dropped and the original, unenriched user string is sent, so a
                // sign-up never waits on or fails because of the IP service.
                actionSignUp(viewEvent)
            }
        })
    }

    override fun onEvent(viewEvent: AuthIntent) {
        // The base class sees every event before routing; an intent that matches none of the
        // branches below is handled by it alone.
        super.onEvent(viewEvent)

        // Only the first matching is-check runs, and each intent type maps to one handler; SignUp
        // is the one type routed through the public signUpWithIpInfo rather than straight to its
        // private action.
        if (viewEvent is AuthIntent.Login) actionLogin(viewEvent)
        else if (viewEvent is AuthIntent.LoginPhone) actionLoginPhone(viewEvent)
        else if (viewEvent is AuthIntent.Idle) getUser()
        else if (viewEvent is AuthIntent.ResetPassword) actionResetPassword(viewEvent)
        else if (viewEvent is AuthIntent.SocialLogin) actionSocialLogin(viewEvent)
        else if (viewEvent is AuthIntent.SignUp) signUpWithIpInfo(viewEvent)
        else if (viewEvent is AuthIntent.SendOTPPhone) actionSendOtpPhone(viewEvent)
        else if (viewEvent is AuthIntent.SendOTPEmail) actionSendOtpEmail(viewEvent)
        else if (viewEvent is AuthIntent.VerifyOTPEmail) actionVerifyOtpEmail(viewEvent)
        else if (viewEvent is AuthIntent.VerifyOTPPhone) actionVerifyOtpPhone(viewEvent)
        else if (viewEvent is AuthIntent.UpdateProfile) actionUpdateProfile(viewEvent)
        else if (viewEvent is AuthIntent.SignUpWithEmailOtp) actionSignUpWithEmailOtp(viewEvent)
        else if (viewEvent is AuthIntent.VerifyOTPForEmailSignUp) actionVerifyOtpForEmailSignUpResult(viewEvent)
    }

}
