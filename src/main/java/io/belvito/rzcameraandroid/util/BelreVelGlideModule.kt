package io.belvito.rzcameraandroid.util

class BelreVelGlideModule : g.a.a.q.a()
