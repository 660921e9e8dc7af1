// course activity
