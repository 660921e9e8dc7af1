/*
 * Returns a Retrofit instance from the community client factory: true builds a new one on every
 * call, false returns the shared one and throws NullPointerException when it is null.
 */
package app.network

import app.community2.CommunityApiClient
import retrofit2.Retrofit

/** The community upload client (same base URL and token as the community API). */
object ApiClient {
    fun getRetrofit(newClient: Boolean): Retrofit =
        if (newClient) CommunityApiClient.factory.buildClient() else CommunityApiClient.factory.getClient()!!
}
