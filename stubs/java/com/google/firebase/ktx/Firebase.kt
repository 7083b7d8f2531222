// Stand-in for firebase-common-ktx's entry object (the ktx artifacts are not served): the receiver
// of the `Firebase.messaging` extension.
package com.google.firebase.ktx

object Firebase
