/*
 * Static helpers for reading a JWT payload and checking connectivity. parseToken splits the token
 * on dots and Base64-URL-decodes the middle segment. It then strips backslashes, logs the text and
 * maps the JSON onto JWT with Gson. isOnline asks the system ConnectivityManager for the active
 * network's capabilities. It reports true only for cellular, Wi-Fi or Ethernet transport.
 */
package com.nornefen.Helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.JWT

class DataHelper {


    companion object{

        // Decodes the payload part of the token
        fun parseToken(jwt: String): JWT {
            // A token with no dot leaves parts with one element, so parts[1] throws
            // IndexOutOfBoundsException.
            var parts = jwt.split(".")
            var jwtSnippet = parts[1]
            val asByteArray = Base64.decode(jwtSnippet, Base64.URL_SAFE)

            val asString = String(asByteArray)
            Log.e("DATAHELPER", asString.replace("\\", ""))
            return Gson().fromJson(asString.replace("\\", ""), JWT::class.java)
        }

        fun isOnline(): Boolean {
            val connectivityManager = AppDelegate.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the capabilities are null, the let block is skipped and the
            // result is false.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.let {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))  {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    return true
                }
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    return true
                }
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    return  true
                }
            }
            // Any other transport also reaches this false.
            return false
        }

    }
}
