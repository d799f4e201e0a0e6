<!-- Stand-in for the product server's suggestion endpoint: any GET of this file (with the suggestion in its query) answers 200 -->
OK
