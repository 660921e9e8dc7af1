@file:JvmName("GoogleSignInHelper")

package app.util

import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.galridex.applicationlevel.ApplicationLevel

/**
 * Despite the file name, this only logs out of the Facebook session.
 */
fun signOut() {
  LoginManager.getInstance().logOut()
}

fun signIn(clientID: String) {
  val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestServerAuthCode(clientID)
      .requestEmail().build()

  val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(ApplicationLevel.getInstance(), gso)
  // Only builds a client and calls signOut() on it; no sign-in intent is started here.
  mGoogleSignInClient.signOut()

}
